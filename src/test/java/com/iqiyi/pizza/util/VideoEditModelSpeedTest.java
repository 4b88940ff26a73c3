/*
 * Plain JUnit checks with no Robolectric runner, run on the Kotlin helpers that turn a model's
 * play speed into a level and back, and that add up clip play time.
 */
package com.iqiyi.pizza.util;

import com.iqiyi.pizza.data.model.VideoEditModel;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Clip speeds of the cut screens: the five levels round-trip, and played time divides by speed. */
public class VideoEditModelSpeedTest {

    @Test
    public void speedLevelsRoundTripAndUnknownLevelsPlayAtNormalSpeed() {
        VideoEditModel model = new VideoEditModel();
        for (int level = 1; level <= 5; level++) {
            VideoEditModelUtilsKtKt.setPlaySpeedLevel(model, level);
            assertEquals(level, VideoEditModelUtilsKtKt.getPlaySpeedLevel(model));
        }
        // Level 9 lies outside 1 to 5, so the speed falls back to 1.0. That speed reads back as
        // level 3, the normal-speed level.
        VideoEditModelUtilsKtKt.setPlaySpeedLevel(model, 9);
        assertEquals(1.0, model.getPlaySpeed(), 0.0);
        assertEquals(3, VideoEditModelUtilsKtKt.getPlaySpeedLevel(model));
    }

    @Test
    public void totalPlayDurationDividesEachClipByItsSpeedAndTreatsZeroSpeedAsNormal() {
        VideoEditModel fast = new VideoEditModel();
        fast.setDuration(3000);
        fast.setPlaySpeed(2.0);
        VideoEditModel stalled = new VideoEditModel();
        stalled.setDuration(1000);
        stalled.setPlaySpeed(0.0);
        // 3000 ms at speed 2.0 plays 1500 ms. The zero-speed clip counts at 1.0, so it plays 1000
        // ms. 1500 + 1000 = 2500.
        assertEquals(2500L, VideoEditModelUtilsKtKt.getTotalPlayDuration(Arrays.asList(fast, stalled)));
    }
}
