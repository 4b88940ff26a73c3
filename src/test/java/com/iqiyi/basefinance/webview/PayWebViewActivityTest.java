/*
 * Each test sends a PayWebConfiguration through PayWebLauncher, takes the Intent it started from
 * the application's shadow, and builds PayWebViewActivity from it by hand, so the activity sees
 * exactly what the launcher wrote.
 */
package com.iqiyi.basefinance.webview;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.resources.ViewId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A finance H5 page opened through PayWebLauncher loads its url under its title, and a page
 * without a url closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayWebViewActivityTest {

    /**
     * Robolectric records the start from the application context instead of running it, so the
     * Intent is returned for the test to build the activity from.
     */
    private Intent launch(PayWebConfiguration configuration) {
        Application app = RuntimeEnvironment.getApplication();
        PayWebLauncher.startWebViewActivity(app, configuration);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherOpensThePageWithItsUrlAndTitle() {
        Intent intent = launch(new PayWebConfiguration.Builder()
                .setTitle("Card terms").setUrl("https://pay.example.test/terms").build());

        PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(ViewId.p_wb_view);
        assertEquals("https://pay.example.test/terms", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Card terms", ((TextView) activity.findViewById(ViewId.p_wb_title)).getText().toString());
    }

    @Test
    public void pageWithoutUrlFinishes() {
        // The builder gets no url, and the activity is already finishing by the end of setup.
        Intent intent = launch(new PayWebConfiguration.Builder().setTitle("Empty").build());

        PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}
