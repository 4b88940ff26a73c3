/*
 * Opens web-page router links through CenterRouterActivity the way an outside VIEW intent would,
 * then builds the page the router started and checks the URL its WebView last loaded. The open
 * helper carries each test: dispatch the link, check the target class, set up the page with the
 * started intent, drain the main looper, and check that the page did not finish.
 */
package org.velreren.video.router.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.iqiyi.pay.webview.ExternalSdkWebView;
import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.interactive.QYWebContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Router links to the web pages, opened as an outside app opens them (the manifest's VIEW
 * filter on CenterRouterActivity), load the page they name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRouteLinksTest {

    @Before
    public void followTheApp() {
        // Runs before each test, ahead of any router activity being built.
        FreshProcess.followTheApp();
    }

    /**
     * Returns the started page typed as its class; fails if the router starts another class or if
     * the page finishes during setup.
     */
    private <T extends QYWebContainer> T open(String link, Class<T> page) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        CenterRouterActivity router = Robolectric.buildActivity(CenterRouterActivity.class, view).create().get();
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume with the router's own started intent, so the page
        // gets the link's extras.
        T opened = Robolectric.buildActivity(page, next).setup().get();
        // Posted work runs here, before the finishing check and the callers' URL checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void theExternalSdkContainerLoadsTheLinksUrl() {
        // The URL is encoded into the url parameter so its own colon and slashes survive the link.
        ExternalSdkWebView page = open("qycenter://qiyi.video.center/router/externalsdk_container?url="
                + Uri.encode("https://www.example.com/loan/faq.html"), ExternalSdkWebView.class);
        String loaded = shadowOf(page.getWebview()).getLastLoadedUrl();
        // Only a prefix is checked, so extra text after the URL still passes.
        assertTrue(loaded, loaded.startsWith("https://www.example.com/loan/faq.html"));
    }

    @Test
    public void theCommonWebViewLoadsTheLinksUrl() {
        CommonWebView page = open("qycenter://qiyi.video.center/router/common_webview?url="
                + Uri.encode("https://www.example.com/help.html") + "&title=Help", CommonWebView.class);
        // Here the loaded URL must equal the link's url exactly; title is a separate query
        // parameter.
        assertEquals("https://www.example.com/help.html", shadowOf(page.getWebview()).getLastLoadedUrl());
    }
}
