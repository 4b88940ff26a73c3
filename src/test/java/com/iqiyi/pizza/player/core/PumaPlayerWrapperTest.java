/*
 * Initialises PlayerRepo, then gives PumaPlayerWrapper a recording listener through a
 * WeakReference and calls create and then play. The test waits up to five seconds on a latch that
 * onMovieStart releases. It then checks that prepared came before start, that play state 16 was
 * reported, and that the wrapper reports playing. Finally it destroys the wrapper and idles the
 * main looper.
 */
package com.iqiyi.pizza.player.core;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feed playback: a feed video goes through the app's PumaPlayerWrapper, which queues create and
 * play on its player thread; the listener hears prepared, then the playing state and the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.iqiyi.pizza.player.core")
public class PumaPlayerWrapperTest {

    @Test
    public void createThenPlayReachesTheListener() throws Exception {
        PlayerRepo.INSTANCE.init(RuntimeEnvironment.getApplication(),
                new PlayerInitConfig(false, "qyid", "code", "device", "1.0", c -> Boolean.FALSE, () -> true));
        // Callbacks can arrive off the test thread, so they are recorded in a
        // CopyOnWriteArrayList.
        List<String> heard = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        // The local variable keeps the listener strongly reachable, so the weak reference stays
        // valid for the whole test.
        Listener listener = new Listener(heard, started);
        PumaPlayerWrapper wrapper = new PumaPlayerWrapper(new WeakReference<>(listener));

        wrapper.create(new VideoUrl("http://video.test/feed.mp4", "http://cdn.test/feed.mp4", null, false), null);
        wrapper.play();

        // await returns false on timeout, and the assertion then fails instead of hanging.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // Once the latch is released, "start" is in the list, so the index comparison is not taken
        // against -1.
        assertTrue(heard.contains("prepared") && heard.indexOf("prepared") < heard.indexOf("start"));
        assertTrue(heard.contains("state:16"));
        assertTrue(wrapper.isPlayingSync());
        wrapper.destroy(null);
        // Idling runs any main-thread work that destroy posted before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records only completion, prepared, error, play state and movie start. The other callbacks
     * are ignored.
     */
    static class Listener implements PumaPlayerWrapper.PlayerListener {
        final List<String> heard;
        final CountDownLatch started;

        Listener(List<String> heard, CountDownLatch started) {
            this.heard = heard;
            this.started = started;
        }

        @Override public void onCompletion() { heard.add("completion"); }
        @Override public void onPrepared() { heard.add("prepared"); }
        @Override public void onError(int biz, int type, String detail, String extendInfo) { heard.add("error"); }
        @Override public void onSnapShot(Bitmap bitmap, Object tag) { }
        @Override public void onStats(String fileName, Integer hitCache, Long stuckTime, Long preloadSize, Long totalCacheSize) { }
        @Override public void onPingback(int type, long param) { }
        @Override public void onCdnUrlLag(long lagTime) { }
        @Override public void onTimeUpdate(long time) { }
        @Override public void onPlayState(int state) { heard.add("state:" + state); }
        @Override public void onSeekSuccess(long seek) { }
        @Override public void onBuffering() { }
        @Override public void onWaiting(boolean isPauseForLoading) { }
        @Override public void onMovieStart() { heard.add("start"); started.countDown(); }
    }
}
