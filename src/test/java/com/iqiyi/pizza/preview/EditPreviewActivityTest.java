package com.iqiyi.pizza.preview;

import android.content.Intent;
import android.os.Looper;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.core.cache.VideoClipCache;
import com.iqiyi.pizza.data.model.VideoEditModel;
import com.iqiyi.pizza.publish.FeedPublishActivity;

import org.junit.Rule;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a video: the edit preview as the shoot screen opens it loads the recorded
 * clips into the edit engine; once the engine has merged them, Next saves the project as a draft beside the clips and opens the
 * publish form with it.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class EditPreviewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void nextSavesTheDraftAndOpensThePublishForm() throws Exception {
        File clip = folder.newFile("segment-0.mp4");
        VideoEditModel model = new VideoEditModel();
        model.setPath(clip.getPath());
        model.setType(VideoEditModel.TYPE_VIDEO);
        model.setWidth(720);
        model.setHeight(1280);
        model.setDuration(3000L);
        model.setCutEnd(3000L);
        VideoClipCache.getInstance().setCurrentVideos(Collections.singletonList(model));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPreviewActivity.class)
                .putExtra("extra_from", EditSource.FROM_CAMERA.ordinal());

        EditPreviewActivity activity = Robolectric.buildActivity(EditPreviewActivity.class, intent).setup().get();
        // The engine (a stand-in here) merges the clips and reports it to the screen's listener on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedPublishActivity.class.getName(), next.getComponent().getClassName());
        String draft = folder.getRoot().getPath() + File.separator + "draft";
        assertEquals(draft, next.getStringExtra("draft_path"));
        assertEquals(draft, VideoClipCache.getInstance().getDraftPath());
    }
}
