/*
 * Registers width, height, duration and bitrate for one path with ShadowMediaMetadataRetriever,
 * then builds a clip with VideoEditModel.createFromPath. It checks that those values are copied
 * over and that the 5400 duration becomes the whole selected range: start 0, stop and cut end
 * 5400, play speed exactly 1.0.
 */
package com.iqiyi.pizza.edit;

import android.media.MediaMetadataRetriever;

import com.iqiyi.pizza.data.model.VideoEditModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;

/**
 * Importing a local video: with the edit engine's libraries not loaded, the clip's size,
 * length and bitrate come from Android's metadata, and the whole clip starts selected at normal
 * speed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalVideoImportTest {

    @Test
    public void clipIsReadFromItsMetadataAndSelectedWhole() {
        String path = "/sdcard/DCIM/Camera/clip.mp4";
        // The shadow keys its metadata by this DataSource, so the values are served only when the
        // retriever is given the same path string; no real file is needed.
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5400");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");

        VideoEditModel clip = VideoEditModel.Companion.createFromPath(path);

        assertEquals(VideoEditModel.TYPE_VIDEO, clip.getType());
        assertEquals(path, clip.getPath());
        assertEquals(720, clip.getWidth());
        assertEquals(1280, clip.getHeight());
        assertEquals(4000000, clip.getBitrate());
        assertEquals(5400L, clip.getDuration());
        assertEquals(0L, clip.getStartTime());
        // Stop time and cut end both equal the 5400 duration, which together with the 0 start time
        // means the whole clip is selected.
        assertEquals(5400L, clip.getStopTime());
        assertEquals(5400L, clip.getCutEnd());
        // A delta of 0.0 demands exactly 1.0, not a near value.
        assertEquals(1.0, clip.getPlaySpeed(), 0.0);
    }
}
