/*
 * Feeds link keys or outside links into MainActivity and checks where the linked content lands.
 * open passes a short-link key as an extra. link runs an outside URI through AppLinkActivity and
 * returns the intent it starts, which can lead to SplashActivity on a cold start. leadsTheFeed
 * checks the home feed list. Each test waits on lists read from the activity, because the server
 * answers asynchronously.
 */
package com.iqiyi.pizza.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.player.common.PlayerActivity;
import com.iqiyi.pizza.player.common.PlayerFeedViewModel;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A short link's key, handed on by AppLinkActivity, is resolved by the server; a feed link
 * puts that feed first in the home feed, an album link opens the player on the album's videos. A
 * direct feed link from outside leads the home feed too, on a cold start and in the open app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortLinkTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /**
     * The key goes straight to MainActivity as an extra, skipping AppLinkActivity; the tests pass
     * "f2005" and expect feed 2005 first, and "a3001" and expect album 3001's videos.
     */
    private static MainActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.iqiyi.pizza.extra.LINK_KEY", key);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void feedLinkPutsTheFeedFirst() {
        MainActivity main = open("f2005");
        // The list is read once and kept; the wait relies on it being the live list that the
        // controller fills.
        List<Feed> feeds = main.getPlayerViewController().getRecommendFeeds();
        Waits.until("the linked feed first", () -> !feeds.isEmpty() && feeds.get(0).getId() == 2005L);
    }

    /** The activity that AppLinkActivity starts for a feed link from outside the app. */
    private static Intent link(long feedId) {
        // The app's own earlier prompts (privacy, permissions) are not this link's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The feed id goes into the query as id, on the app's share link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("iqiyi-pizza://share?type=feed&id=" + feedId));
        return shadowOf(Robolectric.buildActivity(AppLinkActivity.class, view).setup().get()).getNextStartedActivity();
    }

    /**
     * Checks that the feed leads, then lets six seconds of main-looper time pass and checks again,
     * so a later refresh that reorders the list fails the test.
     */
    private static void leadsTheFeed(MainActivity main, long feedId) {
        List<Feed> feeds = main.getPlayerViewController().getRecommendFeeds();
        Waits.until("the linked feed first", () -> !feeds.isEmpty() && feeds.get(0).getId() == feedId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Long.valueOf(feedId), feeds.get(0).getId());
    }

    @Test
    public void feedLinkLeadsTheFeedOnAColdStart() {
        Intent next = link(2008L);
        // On a cold start AppLinkActivity can go through the splash, which then starts
        // MainActivity with the link handed on.
        if (SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
            // peek leaves the intent queued, so the next line can take it.
            Waits.until("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
            next = shadowOf(splash).getNextStartedActivity();
        }
        leadsTheFeed(Robolectric.buildActivity(MainActivity.class, next).setup().get(), 2008L);
    }

    @Test
    public void feedLinkFromOutsideLeadsTheFeedInTheOpenApp() {
        SignedIn.as(1004, "Kai");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        List<Feed> feeds = main.get().getPlayerViewController().getRecommendFeeds();
        Waits.until("the first page", () -> feeds.size() > 1);
        long second = feeds.get(1).getId(); // a feed that doesn't lead already
        ViewPager pager = main.get().findViewById(ViewIds.vp_main_fragment);
        main.get().findViewById(ViewIds.tv_tab_follow).performClick();
        // Leaving the home tab first shows that the new intent brings it back.
        Waits.until("the following tab", () -> pager.getCurrentItem() == MainActivity.Companion.getTAB_FOLLOW());
        // newIntent delivers the link to the running activity, as a link into the open app does.
        main.newIntent(link(second));
        assertEquals(MainActivity.Companion.getTAB_HOME(), pager.getCurrentItem());
        leadsTheFeed(main.get(), second);
    }

    @Test
    public void albumLinkPlaysTheAlbum() {
        MainActivity main = open("a3001");
        Intent[] player = new Intent[1];
        Waits.until("the player", () -> {
            // Takes recorded intents off until one targets PlayerActivity, dropping the others; an
            // array holds the result because a lambda cannot assign a local.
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
