package com.iqiyi.pizza.camera;

import android.content.Intent;
import android.os.Looper;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.main.ShootModeIntentInitializer;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Co-shoot (job 38): the record-mode screen as MainActivity's shoot button opens it (with the saved
 * shoot mode); the normal-shoot mode opens the camera with the co-shoot tabs.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class CoShootActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void normalShootOpensTheCameraWithCoShootTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoShootActivity.class);
        ShootModeIntentInitializer.INSTANCE.invoke(intent);
        CoShootActivity activity = Robolectric.buildActivity(CoShootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.tv_normal_shoot).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_show_co_shoot", false));
    }
}
