/*
 * Opens the @friends page signed in as Mia and picks the first followed user from its list. The
 * list is laid out by hand so that its first row exists as a child view to click. The pick comes
 * back in the result intent.
 */
package com.iqiyi.pizza.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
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
 * The @friends page of the publish form: it lists the users the signed-in user follows,
 * from the API stand-in; picking one hands it back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class AtActivityTest {

    @Test
    public void listsTheFollowedUsersAndHandsThePickedOneBack() {
        // Mia follows Leo in the API stand-in's seed.
        SignedIn.as(1001, "Mia");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtActivity.class);
        AtActivity activity = Robolectric.buildActivity(AtActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_at_list);
        // The first entry must be a normal row and not a loading one before it can be picked.
        Waits.until("the followed users", () -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == LoadMoreAdapter.getNormalType());
        // RecyclerView creates no child views until it is measured and laid out, and 1080 by 1920
        // gives the first row room.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked user comes back as a Following parcel under RESULT_USER.
        Following picked = shadowOf(activity).getResultIntent().getParcelableExtra("RESULT_USER");
        assertEquals("Leo", picked.getNickname());
    }
}
