/*
 * Runs the Plus home entry under Robolectric against a loopback HttpServer whose address replaces
 * PayHost.WALLET_HOST for each test and is restored afterwards. open() goes through the host's
 * jump helper, checks that the intent names WPlusHomeActivity, and builds that activity from it.
 * The home handler counts requests in homeQueries and answers HOME or an error depending on
 * refuse, which the retry test flips between requests. The properties handler always answers
 * success with an empty data object.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.finance.external.FinanceExternalControlJumpUtil;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.plus.bonus.WalletHomeFragment;
import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's entry to the Plus home (FinanceExternalControlJumpUtil, through the
 * small-change hook QYFinanceExternalManager registers at app start) opens WPlusHomeActivity for a
 * signed-in user; it checks the wallet lock, asks the wallet server for the home and, for a
 * signed-in wallet account (isLogin 1, status 1), shows the wallet home with its balance and the
 * server's two buttons; a refused home leaves the retry view. The test's own server stands in for the wallet host (PayHost.WALLET_HOST).
 */
@RunWith(RobolectricTestRunner.class)
public class WPlusHomeActivityTest {

    /**
     * A successful home: both login fields set to 1, two button labels in order, and a wallet
     * block whose balance the page shows as text.
     */
    private static final String HOME = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Plus\","
            + "\"isLogin\":\"1\",\"status\":\"1\",\"isSetPwd\":\"1\",\"buttonContent\":[\"Roll out\",\"Roll in\"],"
            + "\"wallet\":{\"balance\":\"128.50\",\"productFeature\":\"Daily interest\",\"securityReminding\":\"Safe\"}}}";

    private HttpServer wallet;
    private String walletHost;
    /**
     * Counted on the server thread; comparing it to 1 proves the page asked for the home exactly
     * once.
     */
    private int homeQueries;
    /**
     * Read each time a home request arrives, so changing it between requests affects only the
     * later replies.
     */
    private boolean refuse;

    @Before
    public void signIn() throws IOException {
        SignedIn.as(1001, "Mia");
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/pay-web-qiyiwallet/hbp/home/index", exchange -> {
            homeQueries++;
            reply(exchange, refuse ? "{\"code\":\"ERR00001\",\"msg\":\"busy\"}" : HOME);
        });
        // Answers the properties request with success and an empty data object.
        wallet.createContext("/security/walletProperties/get", exchange -> reply(exchange, "{\"code\":\"SUC00000\",\"data\":{}}"));
        wallet.start();
        walletHost = PayHost.WALLET_HOST;
        // Set before open() so the home request made during setup already reaches the local
        // server.
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        PayHost.WALLET_HOST = walletHost;
        wallet.stop(0);
    }

    @Test
    public void aSignedInWalletUserSeesTheWalletHome() {
        WPlusHomeActivity activity = open();
        Waits.until("the wallet home shows", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof WalletHomeFragment);
        // One request only: the page does not ask again while it shows the result.
        assertEquals(1, homeQueries);
        // The fc token given to the jump helper reaches the activity unchanged.
        assertEquals("fc-88", activity.fcToken);
        assertEquals("Plus", activity.titleText.getText().toString());
        TextView balance = activity.findViewById(com.iqiyi.finance.smallchange.R.id.plus_banlance_tv);
        assertEquals("128.50", balance.getText().toString());
        TextView second = activity.findViewById(com.iqiyi.finance.smallchange.R.id.tv_second);
        // tv_second holds the second entry of buttonContent.
        assertEquals("Roll in", second.getText().toString());
    }

    /** A refused home leaves the error view (and no page); a tap on it asks again and shows the home. */
    @Test
    public void aRefusedHomeShowsTheRetryView() {
        refuse = true;
        WPlusHomeActivity activity = open();
        // Waiting on the count first tells a request that never went out apart from a reply the
        // page failed to show.
        Waits.until("the home was asked for", () -> homeQueries == 1);
        Waits.until("the retry view shows", () -> activity.emptyLayout.getVisibility() == View.VISIBLE);
        // No fragment is added when the home is refused.
        assertNull(activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer));

        // Cleared before the tap so the repeated request gets HOME.
        refuse = false;
        activity.emptyLayout.performClick();
        Waits.until("the wallet home shows", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof WalletHomeFragment);
        // The retry view hides once the home arrives.
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
    }

    private WPlusHomeActivity open() {
        Application application = RuntimeEnvironment.getApplication();
        // Starts from the Application, as the host would, rather than from an activity.
        FinanceExternalControlJumpUtil.toMyChargePlusPage(application, "fc-88");
        Intent intent = shadowOf(application).getNextStartedActivity();
        // Confirms the jump helper targets WPlusHomeActivity before the test builds that class
        // itself.
        assertEquals(WPlusHomeActivity.class.getName(), intent.getComponent().getClassName());
        WPlusHomeActivity activity = Robolectric.buildActivity(WPlusHomeActivity.class, intent).setup().visible().get();
        // Runs the main-looper work queued during setup before the test starts waiting.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        // sendResponseHeaders must come before the body is written; the length is counted in UTF-8
        // bytes.
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
