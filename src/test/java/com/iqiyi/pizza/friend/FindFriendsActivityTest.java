/*
 * Drives the own profile into the recommended-friends list and follows a user from it. A bare
 * FragmentActivity hosts ProfileFragment with a UserProfileViewModel taken from that same host.
 * The find-friends icon's click is captured as an intent, and that intent builds
 * FindFriendsActivity. Rows are then created and bound by hand through the adapter. The test
 * checks that the state row is hidden and reads the first card's button label, then clicks the
 * button and rebinds to see the label change.
 */
package com.iqiyi.pizza.friend;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.profile.albums.ProfileFragment;
import com.iqiyi.pizza.profile.task.UserProfileViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommended friends: the find-friends icon on the own profile opens
 * FindFriendsActivity, which lists the users the server recommends (its state row stays hidden
 * over them); a card's button follows that user.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {

    @Test
    public void aRecommendedUserIsFollowedFromTheirCard() {
        // Signs in before any screen is built, so the profile and the follow request run as this
        // user.
        SignedIn.as(1002L, "Leo");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The view model comes from the host's own store, so the fragment and any later lookup by
        // the same host share one instance.
        UserProfileViewModel owner = ViewModelProviders.of(host).get(UserProfileViewModel.class);
        // commitNow attaches the fragment synchronously, so its views exist when the icon is
        // looked up on the next statement.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileFragment.Companion.newInstance(true, false, null, owner))
                .commitNow();
        host.findViewById(ViewIds.iv_address).performClick();
        // Robolectric records started activities instead of launching them; the first recorded one
        // is taken to be the icon's.
        Intent find = shadowOf(host).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), find.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the profile put on it.
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class, find).setup().get();

        // Row 0 is the state row; the cards follow it.
        RecyclerView rows = activity.findViewById(R.id.rv_find_friends);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Waits for the server's recommendations: a count above 1 means at least one card beyond
        // the state row at position 0.
        SignedIn.until(() -> adapter.getItemCount() > 1);
        // Holders are made and bound directly, so rows are checked without the RecyclerView laying
        // them out.
        RecyclerView.ViewHolder state = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(state, 0);
        assertEquals(View.GONE, state.itemView.findViewById(R.id.lv_loading).getVisibility());
        RecyclerView.ViewHolder card = adapter.createViewHolder(rows, adapter.getItemViewType(1));
        adapter.bindViewHolder(card, 1);
        TextView follow = card.itemView.findViewById(R.id.tv_follow_common);
        // Before the click, the card offers to follow.
        assertEquals(activity.getString(R.string.profile_focus), follow.getText().toString());

        follow.performClick();
        // The success toast marks that the follow request has finished.
        SignedIn.until(() -> activity.getString(R.string.profile_follow_success).equals(SignedIn.toastText()));
        // This holder is not attached to the list, so a data change does not reach it on its own;
        // binding it again picks up the followed state.
        adapter.bindViewHolder(card, 1);
        assertEquals(activity.getString(R.string.profile_already_focus), follow.getText().toString());
    }
}
