/*
 * Takes the upload page from launch through a camera shot to the upload request, with WalletServer
 * answering the page-info and photo-upload paths. The test reads launched intents from the
 * activity shadows, feeds the camera result back by hand, and then checks the fields the server
 * saw.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.iqiyi.commonbusiness.idcard.idcardcamera.CameraActivity;
import com.iqiyi.finance.WalletServer;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.plus.detail.motion.PlusNavigator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ID-card photos: the Plus upload page (PlusNavigator.openUploadIdCard) loads its OCR
 * text from the wallet server and shows both sides with their default pictures; tapping the front
 * and choosing the camera shoots it (CameraActivity), and the shot is uploaded as the front side.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusUploadIDCardActivityTest {

    @Test
    public void theFrontSideIsShotAndUploaded() throws Exception {
        SignedIn.as(1001, "Mia");
        // One canned body per path; the same object later reports what each request carried.
        WalletServer wallet = new WalletServer()
                .reply("/pay-web-qiyiwallet/hbp/ocr/pageInfo", "{\"code\":\"SUC00000\",\"data\":{\"ocrDesc\":\"Shoot both sides\",\"protocolDesc\":\"\"}}")
                .reply("/pay-web-qiyiwallet/services/photo/upload", "{\"code\":\"SUC00000\",\"data\":{}}");
        // The finally block stops the server even when an assertion fails.
        try {
            Activity plus = Robolectric.buildActivity(Activity.class).setup().get();
            PlusNavigator.openUploadIdCard(plus, "fc-99", "2", null, null, null);
            PlusUploadIDCardActivity activity = Robolectric.buildActivity(PlusUploadIDCardActivity.class,
                    shadowOf(plus).getNextStartedActivity()).setup().visible().get();
            View front = activity.findViewById(com.iqiyi.finance.smallchange.R.id.front_view);
            Waits.until("the upload page shows", () -> front.isShown());
            // The page-info request must carry the v_fc given to the navigator.
            assertEquals("fc-99", wallet.awaitContent("/pay-web-qiyiwallet/hbp/ocr/pageInfo").getString("v_fc"));

            // Camera permission is granted to the application up front, before the picker's camera
            // choice is tapped.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            front.performClick();
            // The front tap shows a popup picker; the application shadow returns the latest one.
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            picker.getContentView().findViewById(com.iqiyi.finance.smallchange.R.id.take_photo_tv).performClick();
            // The camera is started for a result, so its intent comes from the for-result queue,
            // and receiveResult needs that same intent.
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());

            // A real 86x54 JPEG is written to the cache directory so the returned path names an
            // existing image.
            File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // Delivers RESULT_OK with the extras that mark the shot as the front side and give its
            // file path, as the camera page would.
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("contentType", "IDCardFront").putExtra("outputFilePath", shot.getPath()));
            // isFront is 1 for the front side, and the upload keeps the same v_fc.
            assertEquals("1", wallet.awaitField("/pay-web-qiyiwallet/services/photo/upload", "isFront"));
            assertEquals("fc-99", wallet.awaitField("/pay-web-qiyiwallet/services/photo/upload", "v_fc"));
        } finally {
            wallet.stop();
        }
    }
}
