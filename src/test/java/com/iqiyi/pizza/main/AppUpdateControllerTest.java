/*
 * Serves a 4096-byte package from a JDK HttpServer on a loopback port and lets
 * AppUpdateController's prompt download it. The test clicks the update button, checks that the
 * download bar appears, then polls for the installer intent while the download runs on another
 * thread. That intent must carry the package MIME type and point at a file of exactly the served
 * length. The prompt must also have closed. The server is stopped in finally so that a failed
 * assertion does not leave it listening.
 */
package com.iqiyi.pizza.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.data.model.UpdateInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt downloads the new package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateControllerTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void updatePromptDownloadsThePackageAndOpensTheInstaller() throws Exception {
        byte[] apk = new byte[4096];
        // Port 0 lets the system pick any free port, which is read back through getAddress when
        // the URL is built. A backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pizza.apk", exchange -> {
            // Declaring the exact length sends a fixed-length body rather than a chunked one, so
            // the saved file can be compared to apk.length.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pizza.apk";
            AppUpdateController controller = AppUpdateController.Companion.getInstance();
            controller.show(host, new UpdateInfo("9.0.0", url, "what is new", null, null));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.findViewById(R.id.tv_update).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.download_bar).getVisibility());
            Intent installer = null;
            // Up to 100 rounds each advance the looper by 100 ms and sleep 30 ms of real time to
            // give the download thread room. The loop stops as soon as an intent is found.
            for (int i = 0; i < 100 && installer == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(30);
                installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(installer);
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The data URI's path names the saved package. A length of 4096 shows that the whole
            // body reached disk.
            assertEquals(apk.length, new java.io.File(installer.getData().getPath()).length());
            assertFalse(dialog.isShowing());
        } finally {
            server.stop(0);
        }
    }
}
