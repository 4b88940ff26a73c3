package com.iqiyi.pizza.player.simple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A single video opened in the simple player (as the following feed opens it) starts
 * playing once its surface is there, and the cover gives way to the video.
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePlayerActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void videoPlaysOnceTheSurfaceIsAvailable() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Feed feed = new Feed();
        feed.setId(2001L);
        feed.setUid(1001L);
        feed.setUrl("http://video.example/2001.mp4");
        SimplePlayerActivity.Companion.start(host, feed, 0L);
        Intent intent = shadowOf(host).getNextStartedActivity();

        SimplePlayerActivity activity = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup().get();
        TextureView surface = activity.findViewById(R.id.simple_player_surface);
        // The device's compositor hands the view its surface texture.
        SurfaceTexture texture = new SurfaceTexture(0);
        surface.setSurfaceTexture(texture);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 1280);

        View cover = activity.findViewById(R.id.simple_player_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        Waits.until("the video to start", () -> cover.getVisibility() == View.INVISIBLE);
    }
}
