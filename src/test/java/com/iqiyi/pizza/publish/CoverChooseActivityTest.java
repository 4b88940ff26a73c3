package com.iqiyi.pizza.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.cache2.MvDataObservable;
import com.iqiyi.pizza.data.model.VideoEditModel;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a cover: the cover screen as the publish form's video opens it; Done asks the
 * edit engine for the frame, and the frame it delivers is saved and handed back to the form as the
 * cover, with its time.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class CoverChooseActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void theDeliveredFrameIsSavedAndReturnedAsTheCover() throws Exception {
        VideoEditModel clip = new VideoEditModel();
        clip.setPath(folder.newFile("clip.mp4").getPath());
        clip.setType(VideoEditModel.TYPE_VIDEO);
        clip.setWidth(720);
        clip.setHeight(1280);
        MvDataObservable.Companion.getInstance().setEdits(Collections.singletonList(clip));
        FeedPublishActivity form = Robolectric.buildActivity(FeedPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class)).setup().get();
        form.findViewById(R.id.iv_video).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        CoverChooseActivity activity = Robolectric.buildActivity(CoverChooseActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_cover_complete).performClick();
        // The engine (a stand-in here) delivers the requested frame as RGBA bytes.
        new CoverFrameCallback(activity, 1500).onFrame(new byte[8 * 8 * 4], 8, 8, 0L);
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("choose_cover_path");
        assertTrue(path, new File(path).length() > 0);
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals(1500L, FeedPublishActivity.Companion.getLocalCoverTime(form));
    }
}
