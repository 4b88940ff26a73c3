/*
 * Reads three webview timing settings, stored as strings in the "webview_sp" preferences. Unset,
 * they give a 0.0 rate, 0 for enabled and an empty URL array. A rate that is not a number falls
 * back to 0.0.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QYWebViewUtilsTest {

    @Test
    public void timingSettingsAreReadFromTheWebviewFile() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0.0D, QYWebViewUtils.getTimingRate(app), 0.0D);
        assertEquals(0, QYWebViewUtils.isTimingEnabled(app));
        assertEquals(0, QYWebViewUtils.getTimingUrls(app).length);

        // commit writes synchronously, so the reads just below see the new values.
        app.getSharedPreferences("webview_sp", Context.MODE_PRIVATE).edit()
                .putString("WEB_TIMING_RATE", "0.25")
                .putString("WEBVIEW_TIMING", "1")
                .putString("WEB_TIMING_URL", "a.com, b.com")
                .commit();
        assertEquals(0.25D, QYWebViewUtils.getTimingRate(app), 0.0D);
        assertEquals(1, QYWebViewUtils.isTimingEnabled(app));
        // The list is split on commas only, so " b.com" keeps its leading space.
        assertArrayEquals(new String[]{"a.com", " b.com"}, QYWebViewUtils.getTimingUrls(app));

        app.getSharedPreferences("webview_sp", Context.MODE_PRIVATE).edit()
                .putString("WEB_TIMING_RATE", "half").commit();
        // "half" cannot be parsed and gives 0.0, the same as an unset rate.
        assertEquals(0.0D, QYWebViewUtils.getTimingRate(app), 0.0D);
    }
}
