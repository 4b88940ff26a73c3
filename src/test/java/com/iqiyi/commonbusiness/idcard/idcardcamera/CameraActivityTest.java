/*
 * Both tests host a bare UploadPage fragment in a BaseActivity2, start the camera from it through
 * CameraCropIntents, and build CameraActivity by hand from the recorded Intent. Three taps follow
 * in order: shoot, accept the crop once its container shows, accept the display. The first test
 * checks that the OK result carries the tag and the launch intent's output path, with a non-empty
 * file there; the second points that path into a folder that does not exist and expects
 * RESULT_CANCELED.
 */
package com.iqiyi.commonbusiness.idcard.idcardcamera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.iqiyi.basefinance.R;
import com.iqiyi.pizza.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.camera.util.CameraCropIntents;
import app.ui.ids.LayoutIds;
import ui.base.BaseActivity2;
import ui.base.BaseFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload step: the camera that the ID-card upload page opens (CameraCropIntents with
 * the side's tag) takes a photo, crops it to the card frame and hands the written file back under
 * the tag, as the upload page's onActivityResult reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {

    /** Stands for the upload page, which opens the camera from a BaseFragment. */
    public static class UploadPage extends BaseFragment {
    }

    @Test
    public void theFrontSideIsShotCroppedAndReturned() {
        BaseActivity2 host = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        // The container layout has to be set before showFragment, and the looper idled after it,
        // so the fragment is attached when startCamera launches from it.
        host.setContentView(LayoutIds.p_base_trans_maincontainer);
        BaseFragment page = new UploadPage();
        host.showFragment(page, false, false);
        shadowOf(getMainLooper()).idle();
        CameraCropIntents.startCamera(page, "IDCardFront", 102);
        // Records both the Intent and the request code the host used.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The activity adds the fragment's index above the low 16 bits, which hold the page's code.
        assertEquals(102, started.requestCode & 0xffff);

        // Granted before setup builds the activity, so it starts with camera access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().visible().get();
        camera.findViewById(R.id.idcard_take_picture_button).performClick();
        Waits.until("the photo is shown for cropping", () -> camera.findViewById(R.id.idcard_crop_container).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.idcard_crop_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        // Once the main looper is idled, confirming the crop has shown the display container
        // without any further wait.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.idcard_display_container).getVisibility());
        camera.findViewById(R.id.idcard_display_confirm).performClick();
        Waits.until("the camera returns", camera::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("IDCardFront", result.getStringExtra("contentType"));
        File photo = new File(result.getStringExtra("outputFilePath"));
        // The returned path is the one the launch intent carried, and a non-zero length shows the
        // file was written.
        assertEquals(started.intent.getStringExtra("outputFilePath"), photo.getPath());
        assertTrue(photo.length() > 0);
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsNotReturnedAsTaken() {
        BaseActivity2 host = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        host.setContentView(LayoutIds.p_base_trans_maincontainer);
        BaseFragment page = new UploadPage();
        host.showFragment(page, false, false);
        shadowOf(getMainLooper()).idle();
        CameraCropIntents.startCamera(page, "IDCardFront", 102);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // The photo's folder is gone, so the file cannot be written.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/front.jpg");
        // Replaced after startCamera but before the activity is built, so the camera reads this
        // path.
        started.putExtra("outputFilePath", gone.getPath());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().visible().get();
        camera.findViewById(R.id.idcard_take_picture_button).performClick();
        Waits.until("the photo is shown for cropping", () -> camera.findViewById(R.id.idcard_crop_container).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.idcard_crop_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        camera.findViewById(R.id.idcard_display_confirm).performClick();
        Waits.until("the camera returns", camera::isFinishing);

        // Every tap still happens, but the result is cancelled rather than OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }
}
