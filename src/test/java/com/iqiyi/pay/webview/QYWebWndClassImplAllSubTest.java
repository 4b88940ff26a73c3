/*
 * Opens a full-screen loan page in ExternalSdkWebView through PayBaseInfoUtils.openPage from a
 * plain host activity. The first test checks the chosen window class and calls the
 * JSBRIDGE_SELECT_IMAGE handler with mode 0, expecting an image pick intent. The second calls the
 * window class's onPageFinished directly with URLs carrying an applyCardJSUrl parameter and checks
 * which card script is evaluated in the web view.
 */
package com.iqiyi.pay.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A full-screen finance page (a loan page) opens in the web container with the finance
 * window class that WebViewRouter names; when the page asks for an image, the gallery opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QYWebWndClassImplAllSubTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void aLoanPageAskingForAnImageOpensTheGallery() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayBaseInfoUtils.openPage(host, new LaunchOptions.Builder()
                .setUri("https://www.example.com/loan/apply").setLabel("Loan").setFullscreen(true).build());
        // The intent openPage recorded on the host carries the URL, label and full-screen flag to
        // the container.
        Intent started = shadowOf(host).getNextStartedActivity();
        ExternalSdkWebView container = Robolectric.buildActivity(ExternalSdkWebView.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The window class is picked when the container is set up from the launch options.
        assertTrue(container.mWndClass instanceof QYWebWndClassImplAllSub);

        // Read storage permission is granted before the call because the gallery intent is
        // expected straight after it.
        shadowOf(container.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The container hands the window class the panel's bridge bundle, or the shared one.
        QYWebviewCoreBridgerBundle bridges = container.getWebcorePanel().mQYWebviewCoreBridgerBundle != null
                ? container.getWebcorePanel().mQYWebviewCoreBridgerBundle : QYWebviewCoreBridgerBundle.shareIntance();
        // Calls the registered handler directly with mode 0 and no callback; mode 0 leads to the
        // gallery here, while mode 1 leads to the camera in PageCameraPickTest.
        bridges.getCallback("JSBRIDGE_SELECT_IMAGE")
                .invoke(container, container.getWebcorePanel(), new JSONObject("{\"mode\":0}"), null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult gallery = shadowOf(container).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(2, gallery.requestCode);
    }

    @Test
    public void aLoanPageGetsItsCardScriptOnlyFromTheContainersOwnHosts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayBaseInfoUtils.openPage(host, new LaunchOptions.Builder()
                .setUri("https://www.example.com/loan/apply").setLabel("Loan").setFullscreen(true).build());
        ExternalSdkWebView container = Robolectric.buildActivity(ExternalSdkWebView.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // onPageFinished is called by the test itself with chosen URLs, not after a real page
        // load.
        WebView web = container.getWebcorePanel().getWebview();

        container.mWndClass.onPageFinished(container.getWebcorePanel(), web,
                "https://www.example.com/loan/apply?applyCardJSUrl=https%3A%2F%2Fwww.elsewhere.test%2Fcard.js");
        // String.valueOf turns a null into "null", so the check still passes when nothing was
        // evaluated at all.
        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("elsewhere.test"));

        // Same page, but the script's host is one the container accepts.
        container.mWndClass.onPageFinished(container.getWebcorePanel(), web,
                "https://www.example.com/loan/apply?applyCardJSUrl=https%3A%2F%2Fstatic.iqiyi.com%2Fcard.js");
        // This time a script must be evaluated, and it names the accepted host.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("static.iqiyi.com"));
    }
}
