/*
 * Hands three feeds, 2001 to 2003, from one author to PlayerActivity.start through PlayerParams,
 * as a topic page would. It then builds the activity from the recorded intent. The pager should
 * hold one page for each feed, with the picked position current. A second test checks which menu
 * action ViolationFeedState offers for a feed that has only an id.
 */
package com.iqiyi.pizza.player.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.local.db.entities.SourceInfo;
import com.iqiyi.pizza.data.model.PlayerParams;
import com.iqiyi.pizza.feed.menu.FeedActionState;
import com.iqiyi.pizza.player.common.state.ViolationFeedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A list of feeds handed to the player (as a topic page hands it) plays full screen, one page a feed. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void playerShowsTheHandedFeedsAtThePickedPosition() {
        List<Feed> feeds = new ArrayList<>();
        for (long id = 2001; id <= 2003; id++) {
            Feed feed = new Feed();
            feed.setId(id);
            feed.setUid(1002L);
            feeds.add(feed);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first argument, 1, is the picked position that the test expects as the pager's
        // current item. The SourceInfo labels are passed as the topic page passes them.
        PlayerParams params = new PlayerParams(1, feeds, false, new SourceInfo("tag_velist", "tag_velblk", "tagvideo_item"),
                null, false, null, null, null, null, 4001L, null, null, null, null, null, null, null, null, null);
        PlayerActivity.Companion.start(host, params, null, null);
        Intent intent = shadowOf(host).getNextStartedActivity();

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The pager is not yet present right after setup, so the test polls until the view can be
        // found.
        Waits.until("the feed pager", () -> activity.findViewById(R.id.vvp_feed_list) != null);
        ViewPager pager = activity.findViewById(R.id.vvp_feed_list);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aLoggedOutViewerOfAFlaggedFeedWithoutAuthorIsOfferedShareNotDelete() {
        Feed feed = new Feed();
        feed.setId(2001L);
        // The false argument stands for a logged-out viewer. With no author set, the resolved
        // action is share.
        assertEquals(FeedActionState.STATE_SHARE, new ViolationFeedState(feed).resolveState(false));
    }
}
