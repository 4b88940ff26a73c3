package com.iqiyi.pizza.edit.videocut;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.cache2.MvDataObservable;
import com.iqiyi.pizza.data.model.VideoEditModel;
import com.iqiyi.pizza.preview.EditPreviewActivity;
import com.iqiyi.pizza.videoedit.ProcessState;
import com.iqiyi.pizza.videoedit.ProgressType;

import org.junit.Rule;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trimming a local clip: the trim screen as the media picker opens it shows the cut panel;
 * its confirm has the edit engine encode the cut, and the encoded clip goes on to the edit preview.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class CutLocalVideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void theConfirmedCutIsEncodedAndOpensTheEditPreview() throws Exception {
        VideoEditModel clip = new VideoEditModel();
        clip.setPath(folder.newFile("clip.mp4").getPath());
        clip.setType(VideoEditModel.TYPE_VIDEO);
        clip.setWidth(720);
        clip.setHeight(1280);
        clip.setDuration(5400L);
        clip.setStopTime(5400L);
        clip.setCutEnd(5400L);
        ArrayList<VideoEditModel> clips = new ArrayList<>();
        clips.add(clip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutLocalVideoActivity.class)
                .putParcelableArrayListExtra("local_video", clips)
                .putExtra("video_duration", 5400L)
                .putExtra("from_coshoot", false);

        CutLocalVideoActivity activity = Robolectric.buildActivity(CutLocalVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("single_cut");
        panel.getView().findViewById(R.id.video_cut_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The engine (a stand-in here) reports the end of the encode to the screen's listener.
        EditorStateListener engine = new EditorStateListener(activity);
        engine.onEditorEvent(ProgressType.PROGRESS_ENCODE);
        engine.onProgressStateChanged(ProcessState.STATE_END, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_from_local_video", false));
        String encoded = MvDataObservable.Companion.getInstance().getPendingEdits().get(0).getPath();
        assertTrue(encoded, encoded.endsWith(".mp4") && !encoded.equals(clip.getPath()));
    }

    @Test
    public void aClipCutAfterAllClipsWereSpedUpKeepsItsOwnTimes() {
        MultiCutViewController cut = new MultiCutViewController();
        VideoEditModel clip = new VideoEditModel();
        clip.setDuration(6000L);
        clip.setStopTime(6000L);
        cut.getVideoList().add(clip);
        // All clips go to double speed; the single clip's timeline leaves that speed out.
        cut.onSpeedChange(4);
        cut.startSingleEdit(0);
        cut.applySingleCut(1000, 3000);
        assertEquals(1000L, cut.getSingleEditModel().getStartTime());
        assertEquals(3000L, cut.getSingleEditModel().getStopTime());
    }
}
