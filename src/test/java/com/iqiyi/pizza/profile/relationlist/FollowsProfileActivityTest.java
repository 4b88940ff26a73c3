/*
 * Follows another user's profile into their followers list and checks the signed-in user's row
 * there. The test signs in, opens Leo's profile from an intent extra and taps the followers count.
 * It then builds the list activity from the intent the profile started and binds the list's rows
 * by hand to read them.
 */
package com.iqiyi.pizza.profile.relationlist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
import com.iqiyi.pizza.data.model.UserProfile;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A followers list: the followers count on another user's profile opens
 * FollowsProfileActivity for that user's followers, which lists them from the server; the
 * signed-in user's own row has no follow button.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowsProfileActivityTest {

    @Test
    public void anotherUsersFollowersAreListed() {
        SignedIn.as(1001L, "Mia");
        // The profile is opened for a user other than the signed-in one, so the list is someone
        // else's followers and the own row can appear in it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("key_user", (Serializable) new UserProfile(1002L, "Leo"));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView pizzaId = profile.findViewById(ViewIds.tv_pizza_id);
        // The id text showing p1002 marks that Leo's profile has been filled in before its
        // followers count is tapped.
        SignedIn.until(() -> pizzaId.getText().toString().contains("p1002"));

        profile.findViewById(ViewIds.follower_title).performClick();
        Intent list = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowsProfileActivity.class.getName(), list.getComponent().getClassName());
        // Built from the exact intent the profile started, so the list activity gets the same
        // extras, including whose followers to load.
        FollowsProfileActivity activity = Robolectric.buildActivity(FollowsProfileActivity.class, list).setup().get();

        RecyclerView rows = activity.findViewById(ViewIds.rv_follows_list);
        RecyclerView.Adapter adapter = rows.getAdapter();
        SignedIn.until(() -> adapter.getItemCount() > 0 && adapter.getItemViewType(0) == LoadMoreAdapter.getNormalType());
        boolean listsMia = false;
        // The loop stops at the first row that is not a normal row, such as a load-more footer,
        // since a normal holder does not fit such a row.
        for (int i = 0; i < adapter.getItemCount() && adapter.getItemViewType(i) == LoadMoreAdapter.getNormalType(); i++) {
            // Rows are created and bound directly through the adapter, so reading them needs no
            // layout pass.
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, LoadMoreAdapter.getNormalType());
            adapter.bindViewHolder(row, i);
            if ("Mia".contentEquals(((TextView) row.itemView.findViewById(ViewIds.tv_recommended_followee_name)).getText())) {
                listsMia = true;
                assertEquals(View.GONE, row.itemView.findViewById(ViewIds.btn_follow).getVisibility());
            }
        }
        // Without this check, the follow-button assertion would pass without running if Mia were
        // missing from the list.
        assertTrue(listsMia);
    }
}
