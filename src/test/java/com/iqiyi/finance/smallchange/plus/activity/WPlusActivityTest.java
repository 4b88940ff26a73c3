/*
 * Drives the Plus upgrade flow under Robolectric against a loopback HttpServer whose address
 * replaces PayHost.WALLET_HOST for each test and is put back afterwards. Each test starts a bare
 * caller activity, lets PlusJumpUtil.toUpgradePage record its intent, and builds WPlusActivity
 * from that intent, so the jump's own extras reach the page. Two handlers store the decoded
 * request JSON in pageInfo and bankCheck. Tests wait on those fields, so each assertion depends on
 * a request the page really sent. The handler reads pageInfoReply only when a request arrives, so
 * a test must set it before opening the page.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.finance.smallchange.plus.util.PlusJumpUtil;
import com.iqiyi.pay.webview.ExternalSdkWebView;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.start.FreshProcess;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.pay.withdraw.ui.PlusUpgradeFragment;
import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Plus upgrade's first step: the upgrade entry a wallet page calls
 * (PlusJumpUtil.toUpgradePage, no card info yet) opens WPlusActivity's upgrade page; its PlusPresenter asks the wallet server for the
 * step-1 page info and the page shows the name and ID step with the server's name. The test's own
 * server stands in for the wallet host (PayHost.WALLET_HOST).
 */
@RunWith(RobolectricTestRunner.class)
public class WPlusActivityTest {

    /**
     * Created and started in signIn and stopped in stopWallet; its handlers run on the server's
     * thread, not on the main looper.
     */
    private HttpServer wallet;
    /**
     * Keeps the host from before the test so stopWallet can restore it; PayHost.WALLET_HOST is
     * static and would otherwise carry into later tests.
     */
    private String walletHost;
    /**
     * Null until the page-info handler runs; tests wait on it rather than assume the request has
     * gone out.
     */
    private JSONObject pageInfo;
    /**
     * Default page-info reply with a known name; tests that need other data replace it before
     * opening the page.
     */
    private String pageInfoReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"idName\":\"Mia\",\"title\":\"Upgrade\"}}";
    /**
     * Set only when the page sends the contract SMS request; that request gets an error code back,
     * and only its body is checked.
     */
    private JSONObject bankCheck;

    @Before
    public void signIn() throws IOException {
        SignedIn.as(1001, "Mia");
        // Port 0 lets the system pick a free loopback port, which is read back below; a backlog of
        // 0 means the system default.
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/pay-web-qiyiwallet/hbp/promote/pageInfo", exchange -> {
            pageInfo = content(exchange);
            reply(exchange, pageInfoReply);
        });
        wallet.createContext("/pay-web-qiyiwallet/hbp/contractSms/send", exchange -> {
            bankCheck = content(exchange);
            reply(exchange, "{\"code\":\"ERR00001\",\"msg\":\"busy\"}");
        });
        wallet.start();
        walletHost = PayHost.WALLET_HOST;
        // Set before any activity is built so the first page-info request already reaches the
        // local server.
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        PayHost.WALLET_HOST = walletHost;
        // stop(0) closes at once, without waiting for exchanges still in progress.
        wallet.stop(0);
    }

    @Test
    public void theUpgradeAsksForTheNameStepAndShowsIt() throws Exception {
        // The bare activity only starts the jump; its shadow records the intent instead of
        // launching anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // "0" asks for the name step, and "fc-99" must come back in the request as v_fc.
        PlusJumpUtil.toUpgradePage(caller, "fc-99", "0");
        // setup() runs create, start and resume, and visible() attaches the window, so the
        // visibility checks reflect the laid-out views.
        WPlusActivity activity = Robolectric.buildActivity(WPlusActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer) instanceof PlusUpgradeFragment);
        View nameStep = activity.findViewById(com.iqiyi.finance.smallchange.R.id.stepOnePannel);
        // Visibility alone does not prove the handler has stored the request, so the wait also
        // covers pageInfo.
        Waits.until("the name step shows", () -> nameStep.getVisibility() == View.VISIBLE && pageInfo != null);
        assertEquals("1", pageInfo.getString("step"));
        assertEquals("fc-99", pageInfo.getString("v_fc"));
        TextView name = nameStep.findViewById(com.iqiyi.finance.smallchange.R.id.plus_name)
                .findViewById(com.iqiyi.finance.smallchange.R.id.p_w_right_p);
        assertEquals("Mia", name.getText().toString());
        // A name supplied by the server is shown but cannot be edited.
        assertTrue(!name.isEnabled());
    }

    /** With no protocol to agree to, a typed 18-character ID number uncovers "next". */
    @Test
    public void theNameStepWithoutProtocolsTakesTheTypedIdNumber() throws Exception {
        View nameStep = openUpgrade("0").findViewById(com.iqiyi.finance.smallchange.R.id.stepOnePannel);
        Waits.until("the name step shows", () -> nameStep.getVisibility() == View.VISIBLE);
        View cover = nameStep.findViewById(com.iqiyi.finance.smallchange.R.id.next_btn_cover);
        // Before a valid ID number is typed, the cover sits over the next button.
        assertEquals(View.VISIBLE, cover.getVisibility());
        ((EditText) nameStep.findViewById(com.iqiyi.finance.smallchange.R.id.plus_id_num)
                .findViewById(com.iqiyi.finance.smallchange.R.id.p_w_right_p)).setText("11010519491231002X");
        // Runs any work the text change posted to the main looper before the cover is checked
        // again.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, cover.getVisibility());
    }

    /** The tip by the given name opens its rules page, "title:url" in the server's nameComment. */
    @Test
    public void theNameTipOpensTheRulesPage() throws Exception {
        FreshProcess.followTheApp();
        // The nameComment value has a colon after the title and another inside the URL after its
        // scheme. The full URL loading proves the text is divided at its first colon only.
        pageInfoReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"idName\":\"Mia\",\"title\":\"Upgrade\","
                + "\"nameComment\":\"Name rules:https://www.example.com/name.html\"}}";
        WPlusActivity activity = openUpgrade("0");
        View nameStep = activity.findViewById(com.iqiyi.finance.smallchange.R.id.stepOnePannel);
        Waits.until("the name step shows", () -> nameStep.getVisibility() == View.VISIBLE);
        // The right-hand icon of the name row is the tip; clicking it starts the web view activity
        // rather than showing the page in place.
        nameStep.findViewById(com.iqiyi.finance.smallchange.R.id.plus_name)
                .findViewById(com.iqiyi.finance.smallchange.R.id.p_right_iv).performClick();
        ExternalSdkWebView page = Robolectric.buildActivity(ExternalSdkWebView.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Lets the web view activity run its posted loading work before the last loaded URL is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("https://www.example.com/name.html", shadowOf(page.getWebview()).getLastLoadedUrl());
    }

    /** The card step sends the saved card the user picked from the list, not the first one. */
    @Test
    public void theCardStepSendsTheSavedCardPickedFromTheList() throws Exception {
        // Two saved cards, each with its own mobile, so picking the second one shows up in both
        // card_id and reg_mobile.
        pageInfoReply = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Upgrade\",\"supportBankComment\":\"Debit cards\",\"mobileComment\":\"Bank phone\",\"cards\":["
                + "{\"card_id\":\"c1\",\"bank_name\":\"Bank A\",\"card_num_last\":\"1111\",\"mobile\":\"13800000001\"},"
                + "{\"card_id\":\"c2\",\"bank_name\":\"Bank B\",\"card_num_last\":\"2222\",\"mobile\":\"13800000002\"}]}}";
        // "1" opens the page straight at the card step.
        WPlusActivity activity = openUpgrade("1");
        View cardStep = activity.findViewById(com.iqiyi.finance.smallchange.R.id.stepTwoPannel);
        Waits.until("the card step shows", () -> cardStep.getVisibility() == View.VISIBLE);
        // The right-hand text of the card row opens the card list in bank_pannel.
        cardStep.findViewById(com.iqiyi.finance.smallchange.R.id.plus_card_num)
                .findViewById(com.iqiyi.finance.smallchange.R.id.p_right_text).performClick();
        ViewGroup cards = activity.findViewById(com.iqiyi.finance.smallchange.R.id.bank_pannel);
        // Child 1 is the second card, c2; a flow that kept the first card would send c1 and
        // 13800000001.
        cards.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        cardStep.findViewById(com.iqiyi.finance.smallchange.R.id.next_btn).performClick();
        // The check's reply is an error, so only the outgoing request is asserted.
        Waits.until("the card check went out", () -> bankCheck != null);
        assertEquals("c2", bankCheck.getString("card_id"));
        assertEquals("13800000002", bankCheck.getString("reg_mobile"));
    }

    /** Starts the upgrade page as a wallet page does, at the name step ("0") or the card step ("1"). */
    private WPlusActivity openUpgrade(String jumpToCardInfo) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PlusJumpUtil.toUpgradePage(caller, "fc-99", jumpToCardInfo);
        // Building from the recorded intent gives WPlusActivity exactly the extras the jump put
        // in.
        return Robolectric.buildActivity(WPlusActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
    }

    /** The request's "content" form field: the wallet requests' packed JSON (Base64 under the crypto stand-in). */
    private static JSONObject content(HttpExchange exchange) throws IOException {
        String body;
        // The \A delimiter makes the whole body a single token; an empty body yields no token and
        // so an empty string.
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            // Joining query and body finds the field whether the page sent it in the URL or as a
            // form body. With no query, the text null is prepended, which never matches content=.
            body = exchange.getRequestURI().getRawQuery() + "&" + (in.useDelimiter("\\A").hasNext() ? in.next() : "");
        }
        for (String pair : body.split("&")) {
            if (pair.startsWith("content=")) {
                // URL-decoding comes first because Base64 text can hold +, / and =, which form
                // encoding escapes.
                String packed = URLDecoder.decode(pair.substring("content=".length()), "UTF-8");
                try {
                    return new JSONObject(new String(Base64.decode(packed, Base64.DEFAULT), StandardCharsets.UTF_8));
                } catch (org.json.JSONException e) {
                    // JSONException is wrapped because an HttpHandler may only throw IOException.
                    throw new IOException(e);
                }
            }
        }
        // Throwing before any reply leaves pageInfo or bankCheck null, so the test's wait fails
        // instead of passing on missing data.
        throw new IOException("no content in " + body);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        // Headers must go out before the body is written. The length is the UTF-8 byte count, not
        // the character count, and a length of 0 would switch to chunked encoding.
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            // Closing the stream in try-with-resources completes the exchange.
            os.write(out);
        }
    }
}
