/*
 * Drives the interest home end to end against a local HTTP server that takes the wallet host's
 * place. signIn starts the server and points PayHost.WALLET_HOST at it, each test opens the page
 * through the navigator's launch intent and checks what it shows, and stopWallet restores the host
 * and stops the server. The home reply lives in a field that the handler reads on each request, so
 * a test can swap it before opening the page. The server counts home requests in a field the
 * assertions read.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iqiyi.basefinance.constants.PayHost;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.plus.bonus.OldCustomerInterestFragment;
import app.plus.detail.motion.PlusNavigator;
import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Plus home's interest entry (PlusNavigator.openInterest) opens InterestHomeActivity,
 * which asks the wallet server for the interest home with the launch URI's v_fc and, for an old
 * customer (status 1), shows the balance and interest figures the server sent; a tap on the balance
 * opens the Plus trade details (PlusDetailActivity) on the tab the balance link names.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestHomeActivityTest {

    /**
     * Bound to loopback on port 0, so the system picks a free port each run; the real port is read
     * back when the host is set.
     */
    private HttpServer wallet;
    /**
     * The host value seen before the test, put back in stopWallet so later tests keep the
     * configured host.
     */
    private String walletHost;
    /**
     * Incremented by the home handler on the server's thread; the first test expects exactly one
     * request.
     */
    private int homeQueries;
    /**
     * Read anew by the home handler on every request, so assigning it before the activity opens
     * changes what the page receives. The balance link encodes tab 2, which the detail intent must
     * carry.
     */
    private String home = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Interest\",\"status\":\"1\","
            + "\"oldCustomer\":{\"balanceDesc\":\"Balance\",\"balance\":\"2,048.00\",\"balanceUrl\":\"" + detailLink(2) + "\","
            + "\"vipTitle\":\"Member days\",\"vipStatusContent\":\"31 days\",\"interestTitle\":\"Interest\","
            + "\"interest\":\"6.40\",\"withdrawButtonContent\":\"Roll out\",\"rechargeButtonContent\":\"Roll in\",\"cardList\":[]}}}";

    /**
     * Order matters: contexts are registered before start, and WALLET_HOST is rewritten only after
     * start so the bound port is known.
     */
    @Before
    public void signIn() throws IOException {
        SignedIn.as(1001, "Mia");
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Counts the request before replying, so once the page shows, the count already includes
        // it.
        wallet.createContext("/pay-web-qiyiwallet/hbp/right/home/index", exchange -> {
            homeQueries++;
            reply(exchange, home);
        });
        wallet.createContext("/security/walletProperties/get", exchange -> reply(exchange, "{\"code\":\"SUC00000\",\"data\":{}}"));
        wallet.start();
        walletHost = PayHost.WALLET_HOST;
        // The trailing slash lets request paths be appended directly; the host part is the
        // loopback address, not a name.
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        // Restored before the server stops; stop(0) closes at once without waiting for open
        // exchanges.
        PayHost.WALLET_HOST = walletHost;
        wallet.stop(0);
    }

    @Test
    public void anOldCustomerSeesTheInterestFiguresAndOpensTheDetails() {
        // A bare activity plays the launching screen, so its shadow records the intent the
        // navigator starts.
        Activity plusHome = Robolectric.buildActivity(Activity.class).setup().get();
        PlusNavigator.openInterest(plusHome, "fc-100");
        // Taking the next started intent removes it from the shadow's queue; this intent launches
        // the page under test.
        Intent intent = shadowOf(plusHome).getNextStartedActivity();
        InterestHomeActivity activity = Robolectric.buildActivity(InterestHomeActivity.class, intent).setup().visible().get();
        // Runs tasks posted to the main thread, such as delivering the server's reply.
        shadowOf(getMainLooper()).idle();
        Waits.until("the old customer's interest home shows", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof OldCustomerInterestFragment);
        assertEquals(1, homeQueries);
        assertEquals("fc-100", activity.fcToken);
        assertEquals("Interest", activity.titleText.getText().toString());
        TextView balance = activity.findViewById(com.iqiyi.finance.smallchange.R.id.tv_total_money_content);
        assertEquals("2,048.00", balance.getText().toString());
        TextView interest = activity.findViewById(com.iqiyi.finance.smallchange.R.id.tv_content5);
        assertEquals("6.40", interest.getText().toString());

        // The tab expected below comes from detailLink(2) inside the reply's balanceUrl.
        activity.findViewById(com.iqiyi.finance.smallchange.R.id.rl_total_money).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlusDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("plus_detail_subject", -1));
    }

    @Test
    public void anOldCustomerHomeWithoutItsSectionStillShows() {
        // Status stays 1 but oldCustomer is absent, so the old-customer fragment must still show
        // with the title alone.
        home = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Interest\",\"status\":\"1\"}}";
        Activity plusHome = Robolectric.buildActivity(Activity.class).setup().get();
        PlusNavigator.openInterest(plusHome, "fc-100");
        InterestHomeActivity activity = Robolectric.buildActivity(InterestHomeActivity.class,
                shadowOf(plusHome).getNextStartedActivity()).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        Waits.until("the old customer's interest home shows", () -> activity.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof OldCustomerInterestFragment);
        // Idling again runs work posted after the fragment attaches, so the title check sees the
        // settled page.
        shadowOf(getMainLooper()).idle();
        assertEquals("Interest", activity.titleText.getText().toString());
    }

    /** A wallet link as the server writes it: plug-in params whose dynamic params carry the detail tab. */
    private static String detailLink(int tab) {
        // Example for tab 2: the dynamic part is initParams=%7B%22tabIndex%22%3A2%7D, it is placed
        // in the plugin JSON, and that JSON is encoded again, so the tab ends up encoded twice in
        // the link.
        try {
            String dynamic = "initParams=" + URLEncoder.encode("{\"tabIndex\":" + tab + "}", "UTF-8");
            String plugin = "{\"biz_id\":\"100\",\"biz_params\":{\"biz_dynamic_params\":\"" + dynamic + "\"}}";
            return "iqiyi://mobile/register_business/qyclient?pluginParams=" + URLEncoder.encode(plugin, "UTF-8");
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException; Java always supports UTF-8, so this
            // path is not expected and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The length sent is the UTF-8 byte count, not the character count, and headers must go out
     * before the body; closing the stream ends the exchange.
     */
    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
