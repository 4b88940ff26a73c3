package com.iqiyi.pizza.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.publish.entities.Following;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The @friends search of the publish form: on the search page as the @ page opens it, a
 * typed name lists the followed users whose nickname holds it; picking one hands it back.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingSearchActivityTest {

    @Test
    public void aTypedNameListsTheMatchingFollowedUser() {
        // Mia follows Leo in the API stand-in's seed.
        SignedIn.as(1001, "Mia");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowingSearchActivity.class);
        FollowingSearchActivity activity = Robolectric.buildActivity(FollowingSearchActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_search)).setText("Le");
        RecyclerView results = activity.findViewById(R.id.rv_search_list);
        Waits.until("the search results", () -> results.getAdapter().getItemCount() == 1);
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Following picked = shadowOf(activity).getResultIntent().getParcelableExtra("RESULT_USER");
        assertEquals("Leo", picked.getNickname());
    }
}
