package com.iqiyi.pizza.link;

import android.content.Intent;

import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.player.common.PlayerActivity;
import com.iqiyi.pizza.player.common.PlayerFeedViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: a short link's key, handed on by AppLinkActivity, is resolved by the server; a feed link
 * puts that feed first in the home feed, an album link opens the player on the album's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortLinkTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    private static MainActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.iqiyi.pizza.extra.LINK_KEY", key);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void feedLinkPutsTheFeedFirst() {
        MainActivity main = open("f2005");
        List<Feed> feeds = main.getPlayerViewController().getRecommendFeeds();
        Waits.until("the linked feed first", () -> !feeds.isEmpty() && feeds.get(0).getId() == 2005L);
    }

    @Test
    public void albumLinkPlaysTheAlbum() {
        MainActivity main = open("a3001");
        Intent[] player = new Intent[1];
        Waits.until("the player", () -> {
            for (Intent i; player[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (PlayerActivity.class.getName().equals(i.getComponent().getClassName())) player[0] = i;
            }
            return player[0] != null;
        });
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, player[0]).setup().get();
        List<Feed> feeds = PlayerActivity.Companion.viewModelOf(activity).getController(PlayerFeedViewModel.class).getFeeds();
        Waits.until("the album's videos", () -> !feeds.isEmpty());
        assertEquals(Long.valueOf(2001L), feeds.get(0).getId()); // album 3001's videos: 2001, 2004
        assertEquals(Long.valueOf(2004L), feeds.get(1).getId());
    }
}
