package com.iqiyi.pizza.scene;

import android.content.Intent;
import android.os.Environment;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.model.Scene;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shooting with a scene template: the scene preview as a topic's scene opens it lists the
 * template's segments and, on a segment that is the user's to shoot, shows its hint; Record opens
 * the scene camera for that segment, whose recording ends when the segment's time has run.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class ProtoPreviewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void theUsersSegmentIsRecordedForItsTime() throws Exception {
        long blocks = 1_000_000_000L / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), (int) blocks, (int) blocks, (int) blocks);
        // The template's first segment is the user's to record; the second ships its video.
        File shipped = folder.newFile("segment-1.mp4");
        DataSource source = DataSource.toDataSource(shipped.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Scene scene = new Gson().fromJson("{\"id\":9,\"title\":\"Trip\",\"level\":0,\"list\":["
                + "{\"index\":0,\"duration\":3000,\"user_defined\":\"USER_DEFINED\",\"description\":\"Wave at the camera\"},"
                + "{\"index\":1,\"duration\":4000,\"user_defined\":\"SCENE_DEFINED\",\"videoLocalPath\":\"" + shipped.getPath() + "\"}]}", Scene.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtoPreviewActivity.class)
                .putExtra("scene_proto", (Parcelable) scene)
                .putExtra("extra_show_co_shoot", false);
        ProtoPreviewActivity activity = Robolectric.buildActivity(ProtoPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wave at the camera", ((TextView) activity.findViewById(R.id.tv_record_hint_content)).getText().toString());

        activity.findViewById(R.id.iv_start_record).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneCameraActivity.class.getName(), next.getComponent().getClassName());
        SceneCameraActivity camera = Robolectric.buildActivity(SceneCameraActivity.class, next).setup().get();
        // The screen binds its buttons a second after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        camera.findViewById(R.id.ib_record_toggle).performClick();
        View preview = camera.findViewById(R.id.ib_next_preview);
        Waits.until("the segment recorded for its 3 s", () -> preview.getVisibility() == View.VISIBLE);
    }
}
