/*
 * Opens pages through PayBaseInfoUtils.openPage and checks what ExternalSdkWebView shows and
 * loads. The open helper starts from a bare host activity, reads back the intent the call started,
 * builds the container from it and idles the main looper, so the load has happened before the
 * asserts. The tests cover the title and URL, scheme handling, the user agent of a fullscreen
 * page, and a URL ending in an empty parameter.
 */
package com.iqiyi.webcontainer.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.pay.webview.ExternalSdkWebView;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page the pay SDK opens goes through the web handler the app's start installs
 * (WebViewRouter) into the web container (ExternalSdkWebView, a QYWebContainer), which builds its
 * panel and loads the page's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class QYWebContainerTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    private ExternalSdkWebView open(LaunchOptions options) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayBaseInfoUtils.openPage(host, options);

        // openPage only starts an activity. Robolectric records the intent, so its target class is
        // checked before the container is built from it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ExternalSdkWebView.class.getName(), started.getComponent().getClassName());
        ExternalSdkWebView container = Robolectric.buildActivity(ExternalSdkWebView.class, started).setup().get();
        // Work posted during creation, such as the page load, runs only when the main looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    public void theWebHandlerOpensThePageInTheContainer() {
        String url = "https://www.example.com/help/faq.html";
        ExternalSdkWebView container = open(new LaunchOptions.Builder().setUri(url).setLabel("FAQ").build());

        assertFalse(container.isFinishing());
        assertEquals("FAQ", container.getCurrentTitle());
        assertEquals(url, shadowOf(container.getWebview()).getLastLoadedUrl());
    }

    @Test
    public void anAddressWithoutSchemeGoesOverHttpAndAnUpperCaseSchemeIsLowered() {
        ExternalSdkWebView bare = open(new LaunchOptions.Builder().setUri("www.example.com/help").setLabel("Help").build());
        assertEquals("http://www.example.com/help", shadowOf(bare.getWebview()).getLastLoadedUrl());

        ExternalSdkWebView upper = open(new LaunchOptions.Builder().setUri("HTTPS://www.example.com/Help").setLabel("Help").build());
        // An upper-case scheme is lowered, while the case of the rest of the URL stays as given,
        // so /Help keeps its capital letter.
        assertEquals("https://www.example.com/Help", shadowOf(upper.getWebview()).getLastLoadedUrl());
    }

    @Test
    public void aFullscreenLoanPageCarriesTheAppTokensInItsUserAgent() {
        ExternalSdkWebView container = open(new LaunchOptions.Builder()
                .setUri("https://www.example.com/loan").setLabel("Loan").setFullscreen(true).build());

        String userAgent = container.getWebview().getSettings().getUserAgentString();
        // The user agent must end with a space, the device token, /iqiyi appVersion/ and the user
        // sign, in that order. The whole agent is the failure message.
        assertTrue(userAgent, userAgent.endsWith(" " + PayBaseInfoUtils.getDeviceToken() + "/iqiyi appVersion/"
                + PayBaseInfoUtils.getUserSign()));
    }

    @Test
    public void aPageAddressEndingWithAnEmptyNavBgColorOpens() {
        // The empty value after navBgColor= is the edge case: the page must still open and load
        // the URL unchanged.
        String url = "https://www.example.com/help/faq.html?navBgColor=";
        ExternalSdkWebView container = open(new LaunchOptions.Builder().setUri(url).setLabel("FAQ").build());

        assertFalse(container.isFinishing());
        assertEquals(url, shadowOf(container.getWebview()).getLastLoadedUrl());
    }
}
