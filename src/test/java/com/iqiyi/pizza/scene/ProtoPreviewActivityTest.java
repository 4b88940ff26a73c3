package com.iqiyi.pizza.scene;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.iqiyi.pizza.R;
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
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shooting with a scene template (job 40): the scene preview as a topic's scene opens it lists the
 * template's segments; Record opens the scene camera for the selected segment.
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
    public void recordOpensTheSceneCameraForTheSelectedSegment() throws Exception {
        // The template's first segment ships its video; the second is the user's to record.
        File shipped = folder.newFile("segment-0.mp4");
        DataSource source = DataSource.toDataSource(shipped.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Scene scene = new Gson().fromJson("{\"id\":9,\"title\":\"Trip\",\"level\":0,\"list\":["
                + "{\"index\":0,\"duration\":3000,\"user_defined\":\"SCENE_DEFINED\",\"videoLocalPath\":\"" + shipped.getPath() + "\"},"
                + "{\"index\":1,\"duration\":4000,\"user_defined\":\"USER_DEFINED\"}]}", Scene.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProtoPreviewActivity.class)
                .putExtra("scene_proto", (Parcelable) scene)
                .putExtra("extra_show_co_shoot", false);
        ProtoPreviewActivity activity = Robolectric.buildActivity(ProtoPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_start_record).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SceneCameraActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getExtras().get("intent_episode"));
    }
}
