/*
 * Signs in, opens the recommend feed, taps a video's share button, and clicks a sheet item found
 * by label through item, which FeedBindAlbumBottomSheetDialogTest also uses. The copy-link test
 * catches the activity started in reply and builds SharePanelActivity from it so the share SDK
 * runs, then reads the clipboard. The not-interested test waits for the success toast and checks
 * where the pager moved.
 */
package com.iqiyi.pizza.app.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.recommend.video.RecommendFeed;
import com.velreren.share.helper.SharePanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet of a recommended video hands "copy link" to the share SDK, which copies
 * the video's share page link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBottomSheetDialogTest {

    @Test
    public void copyLinkCopiesTheVideosSharePage() {
        SignedIn.as(1002L, "Leo");
        RecommendFeed feed = RecommendFeed.show();
        feed.pageOf(2001).findViewById(R.id.tv_share).performClick();
        // Idling lets the share sheet show before its items are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        item(feed.activity.getString(R.string.share_copy_link)).performClick();

        AtomicReference<Intent> panel = new AtomicReference<>();
        Waits.until("the share panel", () -> {
            // Whatever activity starts first is kept, and the next assertion checks that it is the
            // share panel.
            if (panel.get() == null) panel.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return panel.get() != null;
        });
        assertEquals(SharePanelActivity.class.getName(), panel.get().getComponent().getClassName());
        // The clipboard is read right after setup, so the link must be copied during the panel's
        // start-up lifecycle.
        Robolectric.buildActivity(SharePanelActivity.class, panel.get()).setup();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read; the checks below print the whole link
        // on failure.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("https://share.example/static/share/"));
        assertTrue(link, link.contains("#/video?feed_id=2001&"));
        assertTrue(link, link.contains("social_platform=link"));
    }

    /**
     * The share sheet's "not interested", as the long-press menu's: it tells the server and
     * the feed moves on to the next video.
     */
    @Test
    public void notInterestedMovesToTheNextVideo() {
        SignedIn.as(1003L, "Ada");
        RecommendFeed feed = RecommendFeed.show();
        // The share starts from the first page, index 0, so dropping that video should leave the
        // pager on index 1.
        feed.page(0).findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        item(feed.activity.getString(R.string.share_reduce_recommend)).performClick();
        // The success toast is the sign that the server answered; only then is the pager checked.
        Waits.until("the server's answer", () -> feed.activity.getString(R.string.player_unlike_success_tips).equals(SignedIn.toastText()));
        assertEquals(1, feed.pager.getCurrentItem());
    }

    /** The item with this label in the share sheet that shows. */
    public static View item(String label) {
        // Every shown dialog is searched, skipping those no longer showing, across both grid lists
        // of the sheet.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            for (int row : new int[] {R.id.rv_bottom_sheet_grid, R.id.rv_bottom_sheet_grid_second}) {
                RecyclerView list = dialog.isShowing() ? dialog.findViewById(row) : null;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    View child = list.getChildAt(i);
                    if (label.equals(((TextView) child.findViewById(R.id.tv_bs_item_label)).getText().toString())) return child;
                }
            }
        }
        // A missing label fails the test at once, with the label in the message, instead of
        // returning null.
        throw new AssertionError("no item " + label);
    }
}
