/*
 * Drives CommonWebView through three entry points: CommonWebViewHelper with a configuration, an
 * intent carrying registered-call JSON, and a link from another app. Each test builds the activity
 * from its intent with Robolectric. It then idles the main looper so that work posted during
 * setup, such as the page load, has run before the asserts.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.context.adapter.ContextProviderMgr;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CommonWebViewHelper opens a page through the router (iqiyi://router/common_webview)
 * in CommonWebView, which reads its configuration from the intent and loads the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    @Before
    public void followTheApp() {
        // Runs before every test, ahead of building any activity.
        FreshProcess.followTheApp();
    }

    @Test
    public void theHelperOpensThePageInTheCommonWebView() {
        String url = "https://www.example.com/help/faq.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewConfiguration conf = new WebViewConfiguration.Builder()
                .setDisableAutoAddParams(true).setTitle("FAQ").setLoadUrl(url).build();
        CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(host, conf);

        // The helper only starts an activity. Robolectric records the intent instead of launching
        // it, so the test reads the intent back, checks its target class and builds CommonWebView
        // from it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), started.getComponent().getClassName());
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, started).setup().get();
        // Without this idle, work posted during creation would not have run yet, and the title and
        // loaded URL checked below could still be unset.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertEquals("FAQ", page.getCurrentTitle());
        assertEquals(url, shadowOf(page.getWebview()).getLastLoadedUrl());
    }

    @Test
    public void aRegisteredCallWithACallbackUrlLoadsThePageUrl() throws Exception {
        String url = "https://www.example.com/help/faq.html";
        // The outer biz_params holds a second JSON object whose own biz_params string carries the
        // percent-encoded page url and a callback_url beside it.
        JSONObject inner = new JSONObject().put("biz_params",
                "url=" + URLEncoder.encode(url, "UTF-8") + "&callback_url=https%3A%2F%2Fwww.example.com%2Fback");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .putExtra(CommonWebView.REG_KEY, new JSONObject().put("biz_params", inner).toString());
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String loaded = shadowOf(page.getWebview()).getLastLoadedUrl();
        // Only a prefix match is required, because parameters may be appended to the page url. The
        // loaded value is passed as the message, so a failure shows it.
        assertTrue(loaded, loaded != null && loaded.startsWith(url));
    }

    @Test
    public void aLinkFromAnotherAppWithOnlyItsSourceIdLeavesTheContextWorkerRunning() throws Exception {
        // the back-to-app config has no entry for this sid and the link names no package
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .setData(Uri.parse("https://www.example.com/help/faq.html?sid=unlisted"));
        Robolectric.buildActivity(CommonWebView.class, intent).setup();

        final CountDownLatch ran = new CountDownLatch(1);
        // Posts a task to the context worker and waits up to five seconds for it. If opening the
        // link had left that worker stopped or blocked, the latch would never count down and the
        // assert would fail.
        ContextProviderMgr.postRunnable(new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        }, "test");
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
