package com.iqiyi.pizza.following;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.share.FeedBindAlbumBottomSheetDialogTest;
import com.iqiyi.pizza.app.share.ShareBottomSheetDialogTest;
import com.iqiyi.pizza.comment.CommentEditDialog;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.player.common.PlayerActivity;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The following tab of the main screen: its first page lists the videos of the users the viewer
 * follows, its second the albums the viewer subscribed to.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowingFragmentTest {

    /** The first view under root with the id whose adapter holds more than min rows. */
    private static RecyclerView list(View root, int id, int min) {
        View v = root.findViewById(id);
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > min) return (RecyclerView) v;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView found = g.getChildAt(i) instanceof ViewGroup ? list(g.getChildAt(i), id, min) : null;
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView.ViewHolder boundRow(RecyclerView rows, int position) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }

    private static String textOfRow(RecyclerView rows, int position, int textId) {
        return ((TextView) boundRow(rows, position).itemView.findViewById(textId)).getText().toString();
    }

    /** The user signed in, the main screen's following tab tapped. */
    private static MainActivity openFollowingTab(long uid, String nickname) {
        SignedIn.as(uid, nickname);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds.tv_tab_follow).performClick();
        return main;
    }

    /** The following page's rows, once its videos have come. */
    private static RecyclerView videoRows(MainActivity main) {
        View root = main.getWindow().getDecorView();
        Waits.until("the following page's videos", () -> list(root, ViewIds.rv_followee_updates, 2) != null);
        return list(root, ViewIds.rv_followee_updates, 2);
    }

    @Test
    public void followingPageShowsTheFollowedUsersVideos() {
        // Mia follows Leo; each of them made two videos.
        RecyclerView rows = videoRows(openFollowingTab(1001L, "Mia"));

        // The publish header, then the videos, her own among them; the last page has no load-more footer.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("Leo", textOfRow(rows, 2, ViewIds.following_dynamic_name));
        assertEquals("Leo", textOfRow(rows, 4, ViewIds.following_dynamic_name));
    }

    @Test
    public void aCommentPostedFromTheFollowingPageCountsOnItsVideo() {
        MainActivity main = openFollowingTab(1001L, "Mia");
        RecyclerView rows = videoRows(main);
        String before = textOfRow(rows, 2, ViewIds.following_dynamic_comment);
        String after = main.getString(R.string.following_comment).equals(before) ? "1" : String.valueOf(Integer.parseInt(before) + 1);
        boundRow(rows, 2).itemView.findViewById(ViewIds.following_dynamic_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_hint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Mia writes a comment in the editor and sends it.
        CommentEditDialog editor = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentEditDialog) editor = (CommentEditDialog) f;
        }
        ((TextView) editor.getView().findViewById(R.id.et_comment)).append("Nice!");
        editor.getView().findViewById(R.id.tv_send).performClick();
        Waits.until("the new count on the row", () -> after.equals(textOfRow(rows, 2, ViewIds.following_dynamic_comment)));
    }

    @Test
    public void ownVideoIsAddedToAnAlbumFromTheFollowingPage() {
        // Ada's own video 2007 ("feed 7", in no album) is among her following page's videos.
        MainActivity main = openFollowingTab(1003L, "Ada");
        RecyclerView rows = videoRows(main);
        int position = 1;
        while (!textOfRow(rows, position, ViewIds.following_dynamic_content).contains("feed 7")) position++;
        boundRow(rows, position).itemView.findViewById(ViewIds.following_dynamic_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareBottomSheetDialogTest.item(main.getString(R.string.share_add_album)).performClick();

        // Her albums are listed; she picks "Album 3" and confirms.
        AtomicReference<View> album = new AtomicReference<>();
        Waits.until("her albums listed", () -> {
            album.set(FeedBindAlbumBottomSheetDialogTest.albumRow("Album 3"));
            return album.get() != null;
        });
        album.get().performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
        Waits.until("the video in the album", () -> Long.valueOf(3003L).equals(FeedBindAlbumBottomSheetDialogTest.serverFeed(2007L).getAlbumId()));
    }

    @Test
    public void subscriptionPageShowsTheSubscribedAlbums() {
        // Kai subscribed to Leo's "Album 2" (the stand-in's seed).
        MainActivity main = openFollowingTab(1004L, "Kai");
        View root = main.getWindow().getDecorView();
        SignedIn.until(() -> root.findViewById(ViewIds.tv_tab_subscribe) != null);
        root.findViewById(ViewIds.tv_tab_subscribe).performClick();
        SignedIn.until(() -> list(root, R.id.rv_album_feed, 0) != null);

        RecyclerView rows = list(root, R.id.rv_album_feed, 0);
        assertEquals("Album 2", textOfRow(rows, 0, R.id.tv_nalbum_name));
        // It holds Leo's one video, which its cover plays.
        assertEquals("1", textOfRow(rows, 0, R.id.tv_production_count));
        RecyclerView.ViewHolder row = boundRow(rows, 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the intents the start sent before
        }
        row.itemView.findViewById(R.id.iv_ncover).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    }
}
