/*
 * Reaches PWebViewActivity in three ways: from the login page's agreement link, from
 * PassportHelper.openModifyPhoneWebview, and from PWebViewActivity.start with a foreign URL. Each
 * test takes the intent Robolectric recorded, creates the activity, and idles the main looper. It
 * then inspects the JSSDKWebView through its shadow: the last URL passed to loadUrl, or the object
 * registered as a JavaScript interface. askTheBridge is the shared step for the bridge test. It
 * sends an init message to that interface and leaves the WebView so its last loaded URL can be
 * checked for an answer.
 */
package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;

import app.login.qr.SmsLoginFragment;
import psdk.view.PTB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Passport web pages (an H5 check, the agreements linked from the login page) open in
 * PWebViewActivity; an H5 check hands back its token.
 */
@RunWith(RobolectricTestRunner.class)
public class PWebViewActivityTest {

    @Before
    public void followTheApp() {
        // Reuses the set-up shared with PhoneAccountActivityTest before each test.
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theLoginPagesAgreementLinkOpensTheAgreement() {
        PhoneAccountActivity login = PhoneAccountActivityTest.openLogin();
        TextView protocol = PhoneAccountActivityTest.shown(login, SmsLoginFragment.class).getView()
                .findViewById(R.id.psdk_tv_protocol);
        // The protocol text must be a Spanned with exactly two clickable links; on failure the
        // message shows the whole text.
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(text.toString(), 2, links.length);
        // Calls the first link's onClick directly instead of simulating a touch.
        links[0].onClick(protocol);

        Intent started;
        // Skips any other activities the click started until one targets PWebViewActivity.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !PWebViewActivity.class.getName().equals(started.getComponent().getClassName()));
        PWebViewActivity page = Robolectric.buildActivity(PWebViewActivity.class, started).setup().get();
        // Lets loading posted to the main looper run before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSSDKWebView web = page.findViewById(R.id.jssdkWebview);
        // The shadow records the last URL given to loadUrl, so no page is actually fetched.
        String loaded = shadowOf((WebView) web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://www.videoapp.example/common/loginProtocol.html"));
    }

    @Test
    public void theH5PageLoadsUnderItsTitleAndReturnsItsToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The helper starts the page from the application context; the next started activity is
        // its intent.
        PassportHelper.openModifyPhoneWebview(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        PWebViewActivity page = Robolectric.buildActivity(PWebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        JSSDKWebView web = page.findViewById(R.id.jssdkWebview);
        String loaded = shadowOf((WebView) web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://m.streamco.example/") && loaded.contains("verifyPhone.html"));
        // The title shown in PTB's center text must be the modify-phone string resource.
        assertEquals(app.getString(R.string.psdk_modify_phone_num_title),
                ((PTB) page.findViewById(R.id.phoneTitleLayout)).getCenterTv().getText().toString());

        // Simulates the page asking to close; a JSON result of "RESULT_OK" with token "t1" is
        // expected to become Activity.RESULT_OK and a "token" extra.
        web.uiCallback.onClosePage(new JSONObject("{\"result\":\"RESULT_OK\",\"token\":\"t1\"}"));
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("t1", shadow.getResultIntent().getStringExtra("token"));
        assertTrue(page.isFinishing());
    }

    /** The page's bridge hands the login and device data only to the app's own pages. */
    @Test
    public void theBridgeAnswersTheAppsPagesOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PWebViewActivity.start(app, "https://elsewhere.example/page.html");
        JSSDKWebView foreign = askTheBridge(shadowOf(app).getNextStartedActivity());
        // After the bridge init, the last URL is still the page itself, so no javascript: answer
        // was loaded for a foreign host.
        assertEquals("https://elsewhere.example/page.html", shadowOf((WebView) foreign).getLastLoadedUrl());

        PassportHelper.openModifyPhoneWebview(app);
        JSSDKWebView own = askTheBridge(shadowOf(app).getNextStartedActivity());
        // For the app's own page, the answer arrives as a javascript: URL calling
        // window.iqiyi.invoke with data that includes "deviceId".
        String answer = shadowOf((WebView) own).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.iqiyi.invoke(") && answer.contains("deviceId"));
    }

    /**
     * Creates the page, looks up the object registered as "IqiyiJsBridge", calls its
     * invoke(String) by reflection with a JSBRIDGE_INIT_PAGE message, and idles so any answer
     * reaches the WebView.
     */
    private static JSSDKWebView askTheBridge(Intent started) throws Exception {
        PWebViewActivity page = Robolectric.buildActivity(PWebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JSSDKWebView web = page.findViewById(R.id.jssdkWebview);
        Object bridge = shadowOf((WebView) web).getJavascriptInterface("IqiyiJsBridge");
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        invoke.setAccessible(true);
        invoke.invoke(bridge, "{\"type\":\"JSBRIDGE_INIT_PAGE\"}");
        // Any answer posted to the main thread is loaded into the WebView before the caller reads
        // the last URL.
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }
}
