/*
 * Opens WebViewActivity under Robolectric and reads what the WebView shadow recorded: the last URL
 * loaded and the JavaScript interface named pizza. The bridge is then called directly, as page
 * script would call it. Page starts are played through the view's own client, which changes the
 * page the bridge treats as current.
 */
package com.iqiyi.pizza.web;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An in-app web page loads its URL and reaches the app through the `pizza` bridge,
 * which answers the signed-in user's authcookie.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @org.junit.Before
    public void followTheApp() {
        // JUnit runs this before each test in the class.
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void pageLoadsAndItsBridgeAnswersAndShares() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://www.videoportal.example/help.html")
                .putExtra(WebViewActivity.EXTRA_PARAMS, "from=settings");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs the work queued on the main looper before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.web_view);
        // EXTRA_PARAMS is joined to EXTRA_URL after a question mark, so help.html and
        // from=settings give help.html?from=settings.
        assertEquals("https://www.videoportal.example/help.html?from=settings", shadowOf(web).getLastLoadedUrl());

        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("pizza");
        assertEquals("2.7.1", bridge.getVersion());
        bridge.share("{\"title\":\"t\",\"desc\":\"d\",\"url\":\"https://www.videoportal.example/p\",\"cover_url\":\"\"}");
        // Idled before the dialog checks, so that work the share call queued on the main thread
        // has already run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theBridgeAnswersTheSignedInUsersAuthcookieToTheAppsOwnPagesOnly() {
        SignedIn.as(1003, "Leo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://www.videoportal.example/help.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("pizza");
        // The view tells its client each page it starts.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.videoportal.example/help.html", null);
        // After a page of the same site starts, the bridge answers the signed-in user's cookie,
        // here cookie-1003 for user 1003.
        assertEquals("cookie-1003", bridge.getAuthcookie());
        // A link on that page leads to another site, which gets no cookie.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.elsewhere.test/", null);
        // Once a page on another host starts, the bridge answers an empty string rather than null.
        assertEquals("", bridge.getAuthcookie());
    }

    @Test
    public void pageWithoutUrlCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // With no EXTRA_URL in the intent, the activity is already finishing once setup returns.
        assertTrue(activity.isFinishing());
    }
}
