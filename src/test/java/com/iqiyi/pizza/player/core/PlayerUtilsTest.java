/*
 * Checks buildMovieParams and expireIfStale on VideoUrl values that have a main url and a cdn url.
 * A non-null local path takes the main url's place in the JSON filename and gives type 6. A null
 * path keeps the main url, gives type 12, bitstream 600 and cupid_vvid -1. In both cases the cdn
 * url is listed under spd_urls.
 */
package com.iqiyi.pizza.player.core;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The program a video is played from: a downloaded copy plays in place of the
 * remote url as type 6, a remote video as type 12; the cdn url is the backup either way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerUtilsTest {

    private final VideoUrl video = new VideoUrl("http://v.example/a.mp4", "http://cdn.example/a.mp4", null, false);

    @Test
    public void aLocalCopyPlaysInPlaceOfTheUrl() {
        MctoPlayerMovieParams params = PlayerUtilsKt.buildMovieParams(video, "/sdcard/a.mp4");
        assertEquals(6, params.type);
        assertEquals("{\"filename\":\"/sdcard/a.mp4\",\"spd_urls\":[{\"l\":\"http://cdn.example/a.mp4\"}]}", params.filename);
    }

    @Test
    public void aRemoteVideoPlaysFromItsUrlAtBitstream600() {
        MctoPlayerMovieParams params = PlayerUtilsKt.buildMovieParams(video, null);
        assertEquals(12, params.type);
        assertEquals("{\"filename\":\"http://v.example/a.mp4\",\"spd_urls\":[{\"l\":\"http://cdn.example/a.mp4\"}]}", params.filename);
        assertEquals(600, params.player_movie_setting.bitstream.bitstream);
        assertEquals(-1L, params.cupid_vvid);
    }

    @Test
    public void aCdnUrlStampedSixHoursAgoExpiresAndAFreshOneStays() {
        PlayerRepo.INSTANCE.init(RuntimeEnvironment.getApplication(),
                new PlayerInitConfig(false, "qyid", "code", "device", "1.0", c -> Boolean.FALSE, () -> true));
        // A fixed now keeps the test off the real clock. The qd_tm stamps are in milliseconds: six
        // hours is 21,600,000 ms before now, and a minute is 60,000 ms before now.
        long now = 1_700_000_000_000L;
        VideoUrl stale = new VideoUrl("http://v.example/a.mp4", "http://cdn.example/a.mp4?qd_tm=" + (now - 6 * 3_600_000L), null, false);
        VideoUrl fresh = new VideoUrl("http://v.example/b.mp4", "http://cdn.example/b.mp4?qd_tm=" + (now - 60_000L), null, false);
        PreloadRequestsKt.expireIfStale(stale, now);
        PreloadRequestsKt.expireIfStale(fresh, now);
        // The stale cdn url is cleared to null, while the fresh one is kept exactly as it was.
        assertNull(stale.getCdnUrl());
        assertEquals("http://cdn.example/b.mp4?qd_tm=" + (now - 60_000L), fresh.getCdnUrl());
    }
}
