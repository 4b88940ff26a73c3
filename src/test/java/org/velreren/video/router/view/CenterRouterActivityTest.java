package org.velreren.video.router.view;

import android.content.Intent;
import android.net.Uri;

import com.iqiyi.pay.webview.ExternalSdkWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A qycenter link (the manifest's VIEW filter) is turned into the app's own iqiyi scheme and
 * dispatched through ActivityRouter's route table; the router activity itself then finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CenterRouterActivityTest {

    @Test
    public void aCenterLinkOpensTheRoutedPageAndTheRouterFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qycenter://qiyi.video.center/router/externalsdk_container"));
        CenterRouterActivity router = Robolectric.buildActivity(CenterRouterActivity.class, link).create().get();

        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(ExternalSdkWebView.class.getName(), next.getComponent().getClassName());
        assertTrue(router.isFinishing());
    }
}
