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
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 103: a page the pay SDK opens goes through the web handler the app's start installs
 * (WebViewRouter) into the web container (ExternalSdkWebView, a QYWebContainer), which builds its
 * panel and loads the page's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class QYWebContainerTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void theWebHandlerOpensThePageInTheContainer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://www.example.com/help/faq.html";
        PayBaseInfoUtils.openPage(host, new LaunchOptions.Builder().setUri(url).setLabel("FAQ").build());

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ExternalSdkWebView.class.getName(), started.getComponent().getClassName());
        ExternalSdkWebView container = Robolectric.buildActivity(ExternalSdkWebView.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(container.isFinishing());
        assertEquals("FAQ", container.getCurrentTitle());
        assertEquals(url, shadowOf(container.getWebview()).getLastLoadedUrl());
    }
}
