/*
 * Tests the Home tab's recommend feed through the RecommendFeed helper. One test loads it in the
 * main screen and checks the page count, the first position, the hidden loading view and the start
 * of playback. A second test pauses and stops the main screen, then restarts it and expects the
 * same player to resume. A third test runs as a signed-in viewer in a bare activity and likes,
 * follows and opens the author. It reads the like back from the server through FeedRepository.
 */
package com.iqiyi.pizza.recommend.video;

import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.model.Resource;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.data.model.UserProfile;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.player.core.PumaPlayerWrapper;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.profile.UserProfileActivity;
import com.iqiyi.pizza.repository.FeedRepository;
import com.iqiyi.pizza.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's Home tab loads the server's recommendations into the vertical feed with no
 * tap, and plays the first video. On the first page a signed-in viewer likes
 * the video, follows its author and opens the author's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    /**
     * Runs before each test, so each one starts from FreshProcess.followTheApp's setup.
     */
    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void theHomeTabLoadsAndPlaysTheFirstVideo() {
        StartApp.device();
        RecommendFeed feed = RecommendFeed.inMainActivity();
        // The feed must hold exactly eight pages and open on the first, so a change to the
        // server's recommendation set changes these numbers.
        assertEquals(8, feed.pager.getAdapter().getCount());
        assertEquals(0, feed.pager.getCurrentItem());
        assertEquals(View.GONE, feed.activity.findViewById(R.id.lv_recommend).getVisibility());
        Waits.until("the first video playing", () -> {
            // Textures are composed again on each poll before the cover is checked; the cover
            // leaving VISIBLE is taken as the sign that the first video has started.
            StartApp.composeTextures(feed.activity.getWindow().getDecorView());
            return feed.page(0).findViewById(R.id.iv_player_video_cover).getVisibility() != View.VISIBLE;
        });
        assertEquals(feed.feeds().get(0), feed.fragment.getCurrentFeed$pizza());
        assertTrue(feed.fragment.getPlayer$pizza().isPlayingSync());
    }

    /** The start: the screens above the feed (location prompt, privacy dialog) pause it; once they close it plays on. */
    @Test
    public void theFirstVideoPlaysOnOnceTheScreenAboveCloses() {
        StartApp.device();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecommendFeed feed = RecommendFeed.inMainActivity(main.get());
        PumaPlayerWrapper[] player = new PumaPlayerWrapper[1];
        Waits.until("the first video playing", () -> {
            StartApp.composeTextures(feed.activity.getWindow().getDecorView());
            player[0] = feed.fragment.getPlayer$pizza();
            // Play state 16 is the value this test treats as playing, and it is checked again
            // after the resume below.
            return player[0] != null && player[0].getPlayState$pizza() == 16;
        });
        // Pause then stop, and later restart then resume, follow the lifecycle order that a screen
        // opening over the main one and then closing produces.
        main.pause().stop();
        Waits.until("the video paused", () -> !player[0].isStarted() && player[0].getPlayState$pizza() != 16);
        main.restart().resume();
        Waits.until("the first video playing again", () -> player[0].isStarted() && player[0].getPlayState$pizza() == 16);
        // The fragment must keep the same player instance across the stop and restart, not create
        // a new one.
        assertEquals(player[0], feed.fragment.getPlayer$pizza());
    }

    @Test
    public void aSignedInViewerLikesFollowsAndOpensTheAuthor() {
        SignedIn.as(1004L, "Kai");
        // The policy is marked agreed before show() builds the feed.
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        RecommendFeed shown = RecommendFeed.show();
        FragmentActivity activity = shown.activity;
        Feed feed = shown.feeds().get(0);
        View page = shown.page(0);
        boolean liked = feed.isLiked();
        // The like state and count are captured before the tap, and the expected count follows
        // from them. With liked false and 10 likes, the server and the label must both show 11;
        // with liked true they must show 9.
        int likes = feed.getStatistics().getLikeCount();

        page.findViewById(R.id.lav_like).performClick();
        Waits.until("the like reaching the server", () -> serverFeed(feed.getId()).isLiked() != liked);
        assertEquals(likes + (liked ? -1 : 1), serverFeed(feed.getId()).getStatistics().getLikeCount());
        assertEquals(String.valueOf(likes + (liked ? -1 : 1)), ((android.widget.TextView) page.findViewById(R.id.tv_like)).getText().toString());

        UserProfile author = feed.getAuthor();
        // The author must not be the viewer, Kai, or there would be no follow button to tap.
        assertNotEquals(1004L, author.getUid());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lav_follow).getVisibility());
        page.findViewById(R.id.lav_follow).performClick();
        // Success is detected only through the toast text.
        Waits.until("the follow", () -> activity.getString(R.string.player_follow_successful).equals(SignedIn.toastText()));

        page.findViewById(R.id.iv_author_avatar).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        android.widget.TextView relation = profile.findViewById(com.iqiyi.pizza.ViewIds.tv_profile_edit);
        // contentEquals compares against the CharSequence from getText. The already-followed text
        // on the author's page shows that the follow is reflected there.
        Waits.until("the author's page", () -> profile.getString(R.string.profile_already_focus).contentEquals(relation.getText()));
        assertEquals(author.getNickname(), ((android.widget.TextView) profile.findViewById(com.iqiyi.pizza.ViewIds.tv_nickname)).getText().toString());
    }

    /**
     * Observes the repository's LiveData and keeps its latest emission, then waits until that
     * emission is a SUCCESS carrying a feed. Earlier loading emissions are therefore skipped.
     */
    private static Feed serverFeed(long feedId) {
        LiveData<Resource<Feed>> live = FeedRepository.INSTANCE.getFeed(feedId);
        AtomicReference<Resource<Feed>> last = new AtomicReference<>();
        live.observeForever(last::set);
        Waits.until("the feed", () -> last.get() != null && last.get().getStatus() == Status.SUCCESS && last.get().getData() != null);
        return last.get().getData();
    }
}
