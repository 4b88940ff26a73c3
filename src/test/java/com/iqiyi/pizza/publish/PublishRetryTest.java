package com.iqiyi.pizza.publish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.cache2.VideoEditDraftManager;
import com.iqiyi.pizza.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okio.Okio;

import static org.junit.Assert.assertEquals;

/**
 * A failed upload: with the upload server stopped as the upload starts, the main screen's
 * publish row shows the progress the upload reached and its failure with a retry button; once the
 * server is back, the retry publishes the feed and the draft leaves the user's drafts.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class PublishRetryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedUploadShowsOnTheMainScreenAndIsRetried() throws Exception {
        // The upload server is stopped: the gateway in its place answers each request with 502.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            Okio.buffer(Okio.source(exchange.getRequestBody())).readByteArray();
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("oven.example".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, gateway.getAddress()) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            String description = "a retried shot " + System.currentTimeMillis();
            MainActivity main = PublishAVideoTest.publish(folder, description).get();
            // The following tab's publish row keeps the progress the upload reached (the whole
            // video sent) and shows the failure with a retry button.
            Waits.until("the failure shown", () -> shown(main, R.id.iv_publish_retry) != null);
            assertEquals(main.getString(R.string.publish_result_fail), ((TextView) shown(main, R.id.tv_publish_status)).getText().toString());
            assertEquals(95, ((ProgressBar) shown(main, R.id.pb_publish_progress)).getProgress());

            // The server is back, and the user taps retry.
            ProxySelector.setDefault(direct);
            shown(main, R.id.iv_publish_retry).performClick();
            Waits.until("the publish shown", () -> shown(main, R.id.tv_publish_status) != null && main.getString(
                    R.string.publish_result_success).equals(((TextView) shown(main, R.id.tv_publish_status)).getText().toString()));
            Waits.until("the feed among Kai's videos", () -> PublishAVideoTest.listed(description) != null);
            Waits.until("the draft removed", () -> VideoEditDraftManager.Companion.getInstance()
                    .loadAllDrafts(RuntimeEnvironment.getApplication()).isEmpty());
        } finally {
            ProxySelector.setDefault(direct);
            gateway.stop(0);
        }
    }

    /** The view with this id that the screen shows, if any. */
    private static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
