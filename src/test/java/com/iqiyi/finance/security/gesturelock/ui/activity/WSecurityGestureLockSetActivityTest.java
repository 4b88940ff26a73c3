/*
 * Runs the set page against a local HTTP server that takes the place of the wallet host for each
 * test. The server answers /security/gesture/set with the code held in replyCode, echoes back the
 * status and password it was sent, and merges every query field it receives into stored. Each test
 * draws paths on the grid, then checks the tip text, what the server received, the lock kept in
 * GestureLockStorage and the page's result. Setup points PayHost.WALLET_HOST at the server, and
 * teardown restores the old host before stopping the server.
 */
package com.iqiyi.finance.security.gesturelock.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.finance.security.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.start.FreshProcess;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.resources.ComponentManager;
import gesture.lock.cache.GestureLockStorage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The set page, opened the way GestureLockNavigator opens it, takes a path drawn
 * twice on the nine-circle grid, sends it to the wallet server's gesture/set as an open lock, keeps
 * what the server stored and returns "lock open" to its caller. The test's own server stands in for
 * the wallet host (PayHost.WALLET_HOST) and stores what it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WSecurityGestureLockSetActivityTest {

    /**
     * A fresh server is created for each test on a free loopback port.
     */
    private HttpServer wallet;
    /**
     * Holds the host as it was before the swap, so teardown can put it back for later tests.
     */
    private String walletHost;
    /**
     * The code the server puts in its reply. A test changes it before opening the page to get a
     * refused set.
     */
    private String replyCode = "SUC00000";
    /**
     * Holds the query fields received, merged over all requests; if it is empty, no set request
     * was sent.
     */
    private final Map<String, String> stored = new HashMap<>();

    @Before
    public void followTheApp() throws Exception {
        FreshProcess.followTheApp();
        // Port 0 lets the system pick a free port, which is read back below to build the host URL.
        // A backlog of 0 means the system default.
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/security/gesture/set", exchange -> {
            // The fields are read from the URL query, not from the request body.
            Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
            stored.putAll(form);
            // The reply echoes gesture_status unquoted and gesture_password quoted. For example,
            // status 1 and password p give "gesture_status":1,"gesture_password":"p" inside data,
            // which is what the page then keeps.
            byte[] out = ("{\"code\":\"" + replyCode + "\",\"msg\":\"ok\",\"data\":{\"gesture_status\":"
                    + form.get("gesture_status") + ",\"gesture_password\":\"" + form.get("gesture_password")
                    + "\"}}").getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body, so the header matches what
            // is written; closing the stream ends the exchange.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        wallet.start();
        walletHost = PayHost.WALLET_HOST;
        // Points the app's wallet host at the local server using the chosen port.
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        // Puts the host back before stopping the server, so a later test that skips setup still
        // sees the original host.
        PayHost.WALLET_HOST = walletHost;
        wallet.stop(0);
    }

    @Test
    public void aPathDrawnTwiceOpensTheLock() {
        WSecurityGestureLockSetActivity activity = open();
        View grid = activity.findViewById(R.id.nine_grid_layout);
        TextView tip = activity.findViewById(R.id.set_gesture_tip_tv);

        // The first draw records the path and asks for it again. Nothing is sent yet, as the tip
        // check shows.
        draw(grid, 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.p_w_gesture_set_again), tip.getText().toString());
        // A matching second draw sends the set request. The page closes only after the server's
        // reply is handled, so the test waits instead of asserting at once.
        draw(grid, 0, 1, 2, 5);

        Waits.until("the page closes", activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("is_open_gesture_passport", false));
        // Status "1" is what the page sends for an open lock. The password field is the MD5 of the
        // cell digits, not the path itself.
        assertEquals("1", stored.get("gesture_status"));
        assertEquals(Md5Tools.md5("0125"), stored.get("gesture_password"));
        Context context = ComponentManager.getInstance().getContext();
        // On success the storage marks the lock as on and keeps the digest the server echoed.
        assertTrue(GestureLockStorage.isLocked(context));
        assertEquals(Md5Tools.md5("0125"), GestureLockStorage.getGesturePassport(context));
    }

    @Test
    public void aRefusedSetKeepsThePageAndTheLockClosed() {
        // Any code other than the success code makes the page treat the set as refused.
        replyCode = "GES00001";
        WSecurityGestureLockSetActivity activity = open();
        // Clears toasts shown while the page opened, so the wait below sees only the toast that
        // answers the server.
        ShadowToast.reset();
        View grid = activity.findViewById(R.id.nine_grid_layout);

        draw(grid, 4, 5, 8, 7);
        draw(grid, 4, 5, 8, 7);

        Waits.until("the server's answer", () -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so its text is read from that view's text field and not
        // from the toast itself.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(app.resources.ViewId.p_common_toast_tv);
        assertEquals(activity.getString(R.string.p_w_modify_gesture_lock_set_fail), toast.getText().toString());
        // A refused set leaves the page open for another try and the lock off.
        assertFalse(activity.isFinishing());
        assertFalse(GestureLockStorage.isLocked(ComponentManager.getInstance().getContext()));
    }

    @Test
    public void aWrongConfirmationDrawnAgainIsStillRefused() {
        WSecurityGestureLockSetActivity activity = open();
        View grid = activity.findViewById(R.id.nine_grid_layout);
        TextView tip = activity.findViewById(R.id.set_gesture_tip_tv);
        String differs = activity.getString(R.string.p_w_gesture_set_diff);

        draw(grid, 0, 1, 2, 5);
        draw(grid, 6, 7, 8, 5);
        // A second path different from the first gives the "differs" tip.
        assertEquals(differs, tip.getText().toString());
        // A two-cell path gets the error tip instead of a comparison.
        draw(grid, 0, 1);
        assertEquals(activity.getString(R.string.p_w_gesture_set_error), tip.getText().toString());
        // Drawing the differing path a second time still fails, so the confirmation is checked
        // against the first path and not against the last path drawn.
        draw(grid, 6, 7, 8, 5);

        assertEquals(differs, tip.getText().toString());
        assertFalse(activity.isFinishing());
        // No request reached the server, because no confirmation ever matched.
        assertTrue(stored.isEmpty());
    }

    /**
     * Builds the set page from an explicit intent that carries only v_fc, then idles so the page
     * is ready for touches.
     */
    private WSecurityGestureLockSetActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().putExtra("v_fc", "open_wallet_lock")
                .setComponent(new ComponentName(app.getPackageName(), WSecurityGestureLockSetActivity.class.getName()));
        WSecurityGestureLockSetActivity activity =
                Robolectric.buildActivity(WSecurityGestureLockSetActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Presses on the first cell, moves through the others and lifts, as a finger does. */
    private static void draw(View grid, int... cells) {
        // One down time for the whole stroke; moves are 10 ms apart and the lift comes 5 ms after
        // the last move.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // This is the centre of cell number cells[i] counted row by row: column cells[i]%3,
            // row cells[i]/3, each plus half a cell.
            float x = (cells[i] % 3 + 0.5f) * grid.getWidth() / 3f;
            float y = (cells[i] / 3 + 0.5f) * grid.getHeight() / 3f;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Parses a raw query into decoded name and value pairs. Pairs are split on "&" and then at the
     * first "=". A pair with no "=", or with an empty name, is dropped, and a repeated name keeps
     * its last value. For example, "a=1&b=x%20y&c" gives {a=1, b=x y}.
     */
    private static Map<String, String> form(String query) throws java.io.IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
