package com.iqiyi.pizza.player.base;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.PlayerPosition;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.recommend.video.RecommendFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules under a like in the feed. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewControllerTest {

    /** A like the server refuses (the video is gone) is taken back: flag, count and a toast. */
    @Test
    public void aRefusedLikeIsTakenBack() {
        SignedIn.as(1004L, "Kai");
        RecommendFeed feed = RecommendFeed.show();
        Feed gone = new Feed();
        gone.setId(9999L);
        gone.setStatistics(new Feed.Statistics(0, 3, 0, 0));

        feed.fragment.getViewController$pizza().toggleLikeFeed(new PlayerPosition(0, 0), gone);
        Waits.until("the server's refusal", () -> feed.activity.getString(R.string.operate_failed_retry).equals(SignedIn.toastText()));
        assertFalse(gone.isLiked());
        assertEquals(3, gone.getStatistics().getLikeCount());
    }
}
