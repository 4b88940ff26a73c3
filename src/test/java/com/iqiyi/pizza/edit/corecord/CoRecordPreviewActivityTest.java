/*
 * Takes CoRecordPreviewActivity through the co-record flow with tiny temp videos whose metadata
 * comes from ShadowMediaMetadataRetriever. Each test builds a one-item Scene pointing at a scene
 * video and launches the activity with the intent that start sends. It hands a co-shot clip back
 * through onNewIntent under advanced_coshoot_insert_video, reports Playing to a
 * CoRecordPlayerListener and advances the main looper so the cut control can be clicked. The first
 * test also walks both guide pages, checks that Add starts CameraActivity with from_coshoot set,
 * opens and closes the cut and expects Next to start CoRecordEditActivity with two items. The
 * second opens and closes the cut twice.
 */
package com.iqiyi.pizza.edit.corecord;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.pizza.R;
import com.iqiyi.pizza.camera.CameraActivity;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.data.model.Scene;
import com.iqiyi.pizza.videoedit.PlayState;

import org.junit.Rule;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Co-record: the co-record screen as a downloaded scene opens it plays the scene's video
 * and, as its clock runs, shows its guide; Add opens the camera for a co-shot clip, the clip the
 * camera hands back is inserted (the tip guide shows on the return), its cut opens in the cut container
 * and closes again, and Next opens the co-record edit with both clips.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class CoRecordPreviewActivityTest {

    /**
     * TemporaryFolder gives each test fresh files and deletes them afterwards, so both tests can
     * reuse the names scene.mp4 and shot.mp4.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a single byte so the file exists on disk, then registers 720×1280 and the given
     * duration in milliseconds for its absolute path; the activity sees only these metadata
     * values, never real video data.
     */
    private File video(String name, String duration) throws Exception {
        File file = folder.newFile(name);
        java.nio.file.Files.write(file.toPath(), new byte[]{1});
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        return file;
    }

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void aCoShotClipIsInsertedCutAndBothGoToTheEdit() throws Exception {
        File sceneVideo = video("scene.mp4", "8000");
        File shot = video("shot.mp4", "4000");
        // The scene's single item has index 0, a duration of 8000 that matches the scene video's
        // metadata, and videoLocalPath set to the temp file, as a downloaded scene would have.
        Scene scene = new Gson().fromJson("{\"id\":9,\"title\":\"Duet\",\"list\":[{\"index\":0,\"duration\":8000,"
                + "\"user_defined\":\"0\",\"videoLocalPath\":\"" + sceneVideo.getPath() + "\"}]}", Scene.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        CoRecordPreviewActivity.Companion.start(host, scene, null);
        // The intent start would launch is taken from the host's shadow, so the activity gets the
        // same extras the app builds.
        ActivityController<CoRecordPreviewActivity> controller =
                Robolectric.buildActivity(CoRecordPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CoRecordPreviewActivity activity = controller.get();
        // idleFor advances the looper clock by 500 ms and runs the tasks due in that time; after
        // this the guide container is expected to hold exactly one child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.co_record_guide_fragment)).getChildCount());
        // Both guide pages are clicked through, and idle then runs the main-thread work those
        // clicks post.
        activity.findViewById(R.id.co_record_guide1_next).performClick();
        activity.findViewById(R.id.co_record_guide2_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.co_record_add).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("from_coshoot", false));

        // Pausing and stopping before newIntent, then restarting and resuming, mirrors the screen
        // going to the background for the camera and coming back to the front with the clip.
        controller.pause().stop();
        controller.newIntent(new Intent().putExtra("advanced_coshoot_insert_video", shot.getPath()));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.co_record_tip_guide).getVisibility());

        // The engine (not run here) reports playback; the play head, on the co-shot clip, enables its cut.
        new CoRecordPlayerListener(activity).onPlayerStateChanged(PlayState.Playing);
        // checkedPerformClick throws if the view is not shown and enabled, so this also checks
        // that playback over 1500 ms of looper time enabled the cut control.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf((View) activity.findViewById(R.id.co_record_edit)).checkedPerformClick());
        shadowOf(Looper.getMainLooper()).idle();
        View cut = activity.findViewById(R.id.co_record_cut_fragment);
        // The shot's 4000 ms duration is expected to appear as "4.0", that is, in seconds with one
        // decimal place.
        assertEquals(activity.getString(R.string.corecord_video_cut_duration, "4.0"),
                ((TextView) cut.findViewById(R.id.co_record_cut_duration)).getText().toString());
        // The multi-clip bottom area is hidden while the cut panel is open; after the panel
        // closes, the confirm button must be visible again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.co_record_bottom_area_multi).getVisibility());
        cut.findViewById(R.id.iv_edit_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.co_record_confirm).getVisibility());

        activity.findViewById(R.id.co_record_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoRecordEditActivity.class.getName(), edit.getComponent().getClassName());
        // Two items: the scene's clip plus the inserted co-shot clip.
        assertEquals(2, edit.getParcelableArrayListExtra("co_record_items").size());
    }

    @Test
    public void aClosedCutOpensAgain() throws Exception {
        File sceneVideo = video("scene.mp4", "8000");
        File shot = video("shot.mp4", "4000");
        Scene scene = new Gson().fromJson("{\"id\":9,\"title\":\"Duet\",\"list\":[{\"index\":0,\"duration\":8000,"
                + "\"user_defined\":\"0\",\"videoLocalPath\":\"" + sceneVideo.getPath() + "\"}]}", Scene.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        CoRecordPreviewActivity.Companion.start(host, scene, null);
        ActivityController<CoRecordPreviewActivity> controller =
                Robolectric.buildActivity(CoRecordPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CoRecordPreviewActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.pause().stop();
        controller.newIntent(new Intent().putExtra("advanced_coshoot_insert_video", shot.getPath()));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Reports playback as in the first test, so that after 1500 ms the cut control is enabled.
        new CoRecordPlayerListener(activity).onPlayerStateChanged(PlayState.Playing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        View cut = activity.findViewById(R.id.co_record_cut_fragment);

        // Two rounds: the second proves that a cut panel that has been closed opens again and
        // still shows the 4.0 duration.
        for (int open = 0; open < 2; open++) {
            assertTrue(shadowOf((View) activity.findViewById(R.id.co_record_edit)).checkedPerformClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.corecord_video_cut_duration, "4.0"),
                    ((TextView) cut.findViewById(R.id.co_record_cut_duration)).getText().toString());
            cut.findViewById(R.id.iv_edit_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The guide shown above is stored as seen; the other case starts with it unseen.
        PrefSettings.INSTANCE.setCORECORD_GUIDE_SHOWN(false);
    }
}
