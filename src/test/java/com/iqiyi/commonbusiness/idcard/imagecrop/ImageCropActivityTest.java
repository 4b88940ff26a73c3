/*
 * Hosts the camera test's UploadPage in a BaseActivity2, writes a blank 800×600 JPEG to the cache,
 * starts the crop screen for it through CameraCropIntents and builds ImageCropActivity from the
 * recorded Intent. One confirm tap then finishes the activity with RESULT_OK and a Uri to a
 * written file.
 */
package com.iqiyi.commonbusiness.idcard.imagecrop;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.iqiyi.basefinance.R;
import com.iqiyi.commonbusiness.idcard.idcardcamera.CameraActivityTest;
import com.iqiyi.commonbusiness.idcard.model.CropImageBusinessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.camera.util.CameraCropIntents;
import app.resource.ids.ColorRes;
import app.ui.ids.LayoutIds;
import ui.base.BaseActivity2;
import ui.base.BaseFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload step from the gallery: the picked picture goes to the crop screen
 * (CameraCropIntents.startCrop, with the upload page's crop colour), which hands back the cropped
 * file as the "crop_image" Uri the upload page reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCropActivityTest {

    @Test
    public void aPickedPictureIsCroppedAndReturned() throws Exception {
        BaseActivity2 host = Robolectric.buildActivity(BaseActivity2.class).setup().get();
        host.setContentView(LayoutIds.p_base_trans_maincontainer);
        BaseFragment page = new CameraActivityTest.UploadPage();
        host.showFragment(page, false, false);
        shadowOf(getMainLooper()).idle();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The colour travels in the model's state field as a colour resource.
        CropImageBusinessModel colour = new CropImageBusinessModel();
        colour.state = ColorRes.f_plus_item_blue;
        CameraCropIntents.startCrop(page, Uri.fromFile(picked), 104, colour);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();

        // No looper idling or waiting follows the confirm tap, so the crop is written and the
        // activity finishing by the time the click returns.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, started.intent).setup().visible().get();
        crop.findViewById(R.id.idcard_crop_confirm).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // A file Uri, so getPath gives the cropped file's path.
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("crop_image");
        assertTrue(new File(cropped.getPath()).length() > 0);
    }
}
