package com.iqiyi.pizza.camera;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.cache2.MvDataObservable;
import com.iqiyi.pizza.main.ShootExtrasSetter;
import com.iqiyi.pizza.preview.EditPreviewActivity;
import com.iqiyi.pizza.preview.EditSource;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording (job 37): the shoot screen as MainActivity's "+" opens it; each press of the record
 * button records one segment, and Next hands the segments to the edit preview.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class CameraActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void recordsASegmentAndOpensTheEditPreview() {
        long blocks = 1_000_000_000L / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), (int) blocks, (int) blocks, (int) blocks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        ShootExtrasSetter.INSTANCE.invoke(intent);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ib_record_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), CameraActivity.Companion.getCameraViewModel(activity).getRecordState().getValue());
        assertEquals(1, CameraActivityKt.getCurrentPosition(activity));

        activity.findViewById(R.id.ib_record_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), CameraActivity.Companion.getCameraViewModel(activity).getRecordState().getValue());

        activity.findViewById(R.id.ib_next_preview).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EditSource.FROM_CAMERA.ordinal(), next.getIntExtra("extra_from", -1));
        assertEquals(1, MvDataObservable.Companion.getInstance().getPendingEdits().size());
    }
}
