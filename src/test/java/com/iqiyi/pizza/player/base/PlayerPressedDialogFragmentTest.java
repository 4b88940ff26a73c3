/*
 * Signs in with the privacy policy already agreed and shows the recommend feed. It long-presses
 * the like view of the first page and clicks the uninterested icon in the menu fragment, which is
 * found by its tag. It then waits for the success toast and checks that the pager has moved from
 * item 0 to item 1.
 */
package com.iqiyi.pizza.player.base;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.recommend.video.RecommendFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A long press on a recommended video opens the menu; "not interested" tells the server
 * and the feed moves on to the next video.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPressedDialogFragmentTest {

    @Test
    public void notInterestedMovesToTheNextVideo() {
        SignedIn.as(1003L, "Ada");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        RecommendFeed feed = RecommendFeed.show();
        RecommendFeed.longPress(feed.page(0).findViewById(R.id.like_view));

        PlayerPressedDialogFragment menu = (PlayerPressedDialogFragment) feed.fragment.getFragmentManager()
                .findFragmentByTag("uninterested_dialog");
        menu.getView().findViewById(R.id.iv_icon_uninterested).performClick();
        // The server answers asynchronously, so the test polls until the latest toast equals the
        // success text.
        Waits.until("the server's answer", () -> feed.activity.getString(R.string.player_unlike_success_tips).equals(SignedIn.toastText()));
        assertEquals(1, feed.pager.getCurrentItem());
    }
}
