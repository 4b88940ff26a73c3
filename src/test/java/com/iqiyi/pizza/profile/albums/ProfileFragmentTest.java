package com.iqiyi.pizza.profile.albums;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.app.share.ShareBottomSheetDialogTest;
import com.iqiyi.pizza.app.view.NoScrollViewPager;
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.profile.task.UserProfileViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The own profile, as the main screen's profile tab builds it: the header shows the
 * signed-in user as the server has them with the self controls, the videos tab shows their video
 * cards and the album tab lists their albums with the videos each holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private FragmentActivity activity;

    @Before
    public void openOwnProfile() {
        SignedIn.as(1001L, "Mia");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserProfileViewModel owner = ViewModelProviders.of(activity).get(UserProfileViewModel.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileFragment.Companion.newInstance(true, false, null, owner))
                .commitNow();
    }

    @Test
    public void showsTheSignedInUserAndTheirAlbums() {
        TextView pizzaId = activity.findViewById(ViewIds.tv_pizza_id);
        SignedIn.until(() -> pizzaId.getText().toString().contains("p1001"));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.cv_info_edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.tv_profile_edit).getVisibility());

        activity.findViewById(ViewIds.tv_typebar_album).performClick();
        NoScrollViewPager pager = activity.findViewById(ViewIds.vp_profile_list);
        assertEquals(1, pager.getCurrentItem());
        // The list's rows are bound by its own adapter (the page's layout gives the pager no height here).
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(ViewIds.rv_album_list)).getAdapter();
        SignedIn.until(() -> adapter.getItemCount() > 0 && adapter.getItemViewType(0) == LoadMoreAdapter.getNormalType());
        RecyclerView.ViewHolder row = adapter.createViewHolder(activity.findViewById(ViewIds.rv_album_list), LoadMoreAdapter.getNormalType());
        adapter.bindViewHolder(row, 0);
        // AlbumCreateActivityTest may have renamed it in the run's shared store.
        assertTrue(((TextView) row.itemView.findViewById(ViewIds.tv_album_title)).getText().toString().startsWith("Album "));
        // It holds her video and one of Kai's.
        assertEquals(activity.getString(R.string.profile_video_count, 2),
                ((TextView) row.itemView.findViewById(ViewIds.tv_album_videocount)).getText().toString());
    }

    @Test
    public void videosTabShowsTheirVideoCards() {
        // The videos tab is the pager's first page; Mia made two videos, played 10 and 50 times.
        NoScrollViewPager pager = activity.findViewById(ViewIds.vp_profile_list);
        SignedIn.until(() -> pager.getChildCount() > 0);
        RecyclerView grid = pager.getChildAt(0).findViewById(ViewIds.rv_video_grid);
        RecyclerView.Adapter adapter = grid.getAdapter();
        SignedIn.until(() -> adapter.getItemCount() >= 2 && adapter.getItemViewType(1) == LoadMoreAdapter.getNormalType());
        Set<String> plays = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder card = adapter.createViewHolder(grid, LoadMoreAdapter.getNormalType());
            adapter.bindViewHolder(card, i);
            plays.add(((TextView) card.itemView.findViewById(ViewIds.tv_profile_video_play)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("10", "50")), plays);
    }

    @Test
    public void copyLinkInTheShareSheetCopiesTheirProfileLink() {
        TextView pizzaId = activity.findViewById(ViewIds.tv_pizza_id);
        SignedIn.until(() -> pizzaId.getText().toString().contains("p1001"));
        activity.findViewById(ViewIds.iv_profile_share).performClick();
        // Copy link is the last of the sheet's one row; the user scrolls it into view.
        RecyclerView row = ShadowDialog.getLatestDialog().findViewById(ViewIds.rv_bottom_sheet_grid);
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        SignedIn.until(() -> true);
        ShareBottomSheetDialogTest.item(activity.getString(R.string.share_copy_link)).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.hasPrimaryClip());
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("#/user?user_id=1001"));
    }
}
