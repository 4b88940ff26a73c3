/*
 * Signs in and opens the recommend feed on a video. It goes from the share sheet to the album
 * sheet, picks an album row and confirms, then polls the server's copy of the feed until its album
 * id changes. The two public helpers are for reuse. albumRow finds a row in the showing album
 * sheet by name. serverFeed waits on FeedRepository's LiveData until it delivers a feed.
 */
package com.iqiyi.pizza.app.share;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.Resource;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.recommend.video.RecommendFeed;
import com.iqiyi.pizza.repository.FeedRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet of one's own video adds it to one of one's albums, chosen from their list. */
@RunWith(RobolectricTestRunner.class)
public class FeedBindAlbumBottomSheetDialogTest {

    @Test
    public void ownVideoIsAddedToTheChosenAlbum() {
        // Leo made video 2006 (in no album) and the albums "Album 2" and "Album 4".
        SignedIn.as(1002L, "Leo");
        RecommendFeed feed = RecommendFeed.show();
        feed.pageOf(2006).findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareBottomSheetDialogTest.item(feed.activity.getString(R.string.share_add_album)).performClick();

        AtomicReference<View> row = new AtomicReference<>();
        Waits.until("his albums listed", () -> {
            // The album rows arrive asynchronously, so the row is looked up again on each poll
            // until it appears.
            row.set(albumRow("Album 4"));
            return row.get() != null;
        });
        row.get().performClick();
        Dialog sheet = (Dialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_ok).performClick();
        // Long.valueOf(...).equals accepts a null album id and keeps the wait polling instead of
        // failing.
        Waits.until("the video in the album", () -> Long.valueOf(3004L).equals(serverFeed(2006L).getAlbumId()));
        // The page's own item, read at the pager's current position, also records the album the
        // user chose.
        assertEquals(3004L, feed.feeds().get(feed.pager.getCurrentItem()).getAddedToAlbumIdByUser());
    }

    public static View albumRow(String name) {
        Dialog sheet = (Dialog) ShadowDialog.getLatestDialog();
        // No sheet, or a sheet no longer showing, gives a null list; the loop is then skipped and
        // null returned.
        RecyclerView list = sheet == null || !sheet.isShowing() ? null : sheet.findViewById(R.id.rv_albums);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only rows the RecyclerView currently has as children are searched, and each must
            // contain tv_album_name.
            if (name.equals(((TextView) child.findViewById(R.id.tv_album_name)).getText().toString())) return child;
        }
        return null;
    }

    public static Feed serverFeed(long feedId) {
        LiveData<Resource<Feed>> live = FeedRepository.INSTANCE.getFeed(feedId);
        AtomicReference<Resource<Feed>> last = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so every emitted Resource lands in last. The
        // wait accepts only SUCCESS with data and skips earlier states.
        live.observeForever(last::set);
        Waits.until("the feed", () -> last.get() != null && last.get().getStatus() == Status.SUCCESS && last.get().getData() != null);
        return last.get().getData();
    }
}
