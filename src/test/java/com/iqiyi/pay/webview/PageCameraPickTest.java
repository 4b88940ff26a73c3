/*
 * Opens a full-screen loan page from a plain host activity through PayBaseInfoUtils.openPage, then
 * builds ExternalSdkWebView from the intent the host recorded. It calls the page's JavaScript
 * bridge the way page script would and checks the camera intent and its output URI. Next it writes
 * a JPEG through the content resolver at that URI and delivers RESULT_OK. Last, it waits until the
 * web view evaluates a callback script carrying the same callback handle.
 */
package com.iqiyi.pay.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.webcontainer.webview.QYWebviewCoreNativeCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A loan page asks for a picture by camera (JSBRIDGE_SELECT_IMAGE, mode 1); the camera
 * gets a content URI of the pay file provider to write to, and the shot picture goes back to the
 * page through its callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageCameraPickTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void aPictureTakenForThePageGoesBackToIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayBaseInfoUtils.openPage(host, new LaunchOptions.Builder()
                .setUri("https://www.example.com/loan/apply").setLabel("Loan").setFullscreen(true).build());
        ExternalSdkWebView page = Robolectric.buildActivity(ExternalSdkWebView.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Camera permission is granted before the bridge call because the camera intent is
        // expected straight after the call.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // The bridge object is found under the JavaScript interface name the page uses; invoke
        // takes the JSON string page script would send.
        QYWebviewCoreNativeCall bridge = (QYWebviewCoreNativeCall) shadowOf(page.getWebview())
                .getJavascriptInterface("__$$$_native_call_");
        // callback_handle 7 is what the answer has to carry back; mode 1 asks for the camera.
        bridge.invoke("{\"func\":\"JSBRIDGE_SELECT_IMAGE\",\"callback_handle\":7,\"arguments\":{\"mode\":1}}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's authority is the package name plus ".pay.financeteam.fileprovider", so
        // the camera writes through the pay file provider.
        assertEquals(page.getPackageName() + ".pay.financeteam.fileprovider", output.getAuthority());

        // The camera writes its shot where the URI points.
        try (OutputStream out = page.getContentResolver().openOutputStream(output)) {
            // A 40 by 30 bitmap compressed to JPEG at quality 90 gives real image bytes at the URI
            // for the page to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has no data intent, so the page must read the picture from the output URI it
        // handed the camera.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The answer is evaluated later, so the test waits; the JSON sits escaped inside a
        // JavaScript string, which is why the key is matched with backslash-escaped quotes.
        Waits.until("the page's callback", () -> {
            String js = shadowOf(page.getWebview()).getLastEvaluatedJavascript();
            return js != null && js.contains("\\\"callback_handle\\\":7");
        });
        String answer = shadowOf(page.getWebview()).getLastEvaluatedJavascript();
        // The answer is passed as the assertion message, so a failure shows what was evaluated.
        assertTrue(answer, answer.contains("JSBRIDGE_SELECT_IMAGE") && answer.contains("\\\"image\\\":"));
    }
}
