/*
 * Runs deposit and withdraw flows against a local HTTP server set up in signIn. The server records
 * the decoded content of the pre-info, contract-SMS and recharge requests in fields the tests
 * assert on. Each test reaches RechargeAndWithdrawActivity through openFromHome, which opens the
 * Plus home, taps one of its buttons and waits for the pre-info to load. contractSmsReply decides
 * how far a deposit goes: the default error reply ends it after the SMS request, while a success
 * reply set by a test leads on to the password and the recharge. stopWallet puts the host back.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.finance.WalletServer;
import com.iqiyi.finance.external.FinanceExternalControlJumpUtil;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.pay.withdraw.ui.RechargeFragment2;
import app.pay.withdraw.ui.WithdrawFragment;
import app.plus.bonus.PlusUpgradeFragment;
import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deposit: on the Plus home of an upgradable account (status 0) the roll-in button opens
 * RechargeAndWithdrawActivity (PlusNavigator.openRecharge, type 1); its RechargeFragment2 asks the
 * wallet server for the pre-transaction info, shows the card and the products, keeps "next" blocked
 * below the product's minimum and, with a typed amount, sends the recharge (contract SMS) request
 * with that amount in cents; the roll-out button opens the withdraw page (type 2) with its card and
 * products. The test's own server stands in for the wallet host (PayHost.WALLET_HOST).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndWithdrawActivityTest {

    /**
     * Status 0 makes the home show PlusUpgradeFragment, which openFromHome waits for; the tests
     * use tv_first for roll-out and tv_second for roll-in.
     */
    private static final String HOME = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Plus\","
            + "\"isLogin\":\"1\",\"status\":\"0\",\"isSetPwd\":\"1\",\"buttonContent\":[\"Roll out\",\"Roll in\"],"
            + "\"qiyiWallet\":{\"totalPrincipal\":\"128.50\",\"sumProfit\":\"1.20\",\"totalVipDays\":\"3\",\"profitRemind\":\"0\"}}}";
    /**
     * Amounts are in cents: minRechargeFee 100 is 1.00 yuan, matching the From 1.00 tip, and 12850
     * is the 128.50 balance. Only the first recharge product is checked, so a test must tap the
     * second to pick it.
     */
    private static final String PRE_INFO = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"recharge\":{"
            + "\"title\":\"Roll in\",\"bankName\":\"Bank\",\"cardNum\":\"1234\",\"isPwdSet\":\"1\",\"chooseProduct\":\"1\","
            + "\"products\":[{\"productId\":\"20001\",\"productName\":\"Daily\",\"checked\":\"1\",\"productDesc\":\"2.1%\","
            + "\"inputTip\":\"From 1.00\",\"minRechargeFee\":100,\"singleQuota\":5000000,\"accountQuota\":5000000},"
            + "{\"productId\":\"20002\",\"productName\":\"Fixed\",\"checked\":\"0\",\"productDesc\":\"3.0%\","
            + "\"minRechargeFee\":100,\"singleQuota\":5000000,\"accountQuota\":5000000}]},"
            + "\"withdraw\":{\"title\":\"Roll out\",\"bankName\":\"Bank\",\"cardNum\":\"1234\",\"withdrawInfo\":\"Arrives today\","
            + "\"isPwdSet\":\"1\",\"chooseProduct\":\"1\",\"products\":[{\"productId\":\"10000\",\"productName\":\"Current\","
            + "\"checked\":\"1\",\"inputTip\":\"Up to 128.50\",\"productBalance\":12850,\"maxWithdrawFee\":12850}]}}}";

    private HttpServer wallet;
    private String walletHost;
    /**
     * Decoded content of the last pre-info request; its type tells which page asked, 1 for roll-in
     * and 2 for roll-out.
     */
    private JSONObject preInfo;
    /**
     * Decoded content of the contract-SMS request, null until one arrives; tests wait for it to
     * become non-null.
     */
    private JSONObject recharge;
    /**
     * productId of the last recharge order.
     */
    private String rechargeProduct;
    /**
     * Default error reply, so a deposit stops once the SMS request is sent; a test assigns a
     * success reply before opening the page to go further.
     */
    private String contractSmsReply = "{\"code\":\"ERR00001\",\"msg\":\"busy\"}";

    /**
     * Handlers read the fields at request time; WALLET_HOST is redirected only after start so the
     * bound port is known.
     */
    @Before
    public void signIn() throws IOException {
        SignedIn.as(1001, "Mia");
        wallet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wallet.createContext("/pay-web-qiyiwallet/hbp/home/index", exchange -> reply(exchange, HOME));
        wallet.createContext("/security/walletProperties/get", exchange -> reply(exchange, "{\"code\":\"SUC00000\",\"data\":{}}"));
        // The content is stored before the reply, so by the time the page shows the loaded info
        // the request is already recorded.
        wallet.createContext("/pay-web-qiyiwallet/hbp/preTransaction/preInfo", exchange -> {
            preInfo = content(exchange);
            reply(exchange, PRE_INFO);
        });
        wallet.createContext("/pay-web-qiyiwallet/hbp/contractSms/send", exchange -> {
            recharge = content(exchange);
            reply(exchange, contractSmsReply);
        });
        // Echoes the ordered amount: a fee of 6438 cents becomes Rolled in:64.38 yuan, and a
        // missing fee reads as 0 through optLong. The assertions expect the dialog to show the
        // text before the colon as its title and the rest as its content.
        wallet.createContext("/pay-web-qiyiwallet/hbp/recharge/mobile", exchange -> {
            JSONObject order = content(exchange);
            long fee = order.optLong("fee");
            rechargeProduct = order.optString("productId");
            reply(exchange, "{\"code\":\"SUC00000\",\"data\":{\"status\":1,\"description\":\"Rolled in:"
                    + String.format("%.2f", fee / 100.0) + " yuan\",\"button\":[\"OK\"]}}");
        });
        wallet.start();
        walletHost = PayHost.WALLET_HOST;
        // Loopback address and the bound port, with a trailing slash so request paths append
        // directly.
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + wallet.getAddress().getPort() + "/";
    }

    @After
    public void stopWallet() {
        // The saved host is restored first, then the server closes without delay.
        PayHost.WALLET_HOST = walletHost;
        wallet.stop(0);
    }

    @Test
    public void rollInLoadsTheProductsAndSendsTheTypedAmount() throws Exception {
        RechargeAndWithdrawActivity activity = openFromHome(com.iqiyi.finance.smallchange.R.id.tv_second);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer) instanceof RechargeFragment2);
        // type 1 in the pre-info request marks the roll-in page.
        assertEquals("1", preInfo.getString("type"));
        // The card line joins bankName and cardNum from the reply.
        assertEquals("Bank(1234)", ((TextView) activity.findViewById(com.iqiyi.finance.smallchange.R.id.bank_card_num_tv)).getText().toString());
        TextView daily = activity.findViewById(com.iqiyi.finance.smallchange.R.id.account_radio_tv);
        assertEquals("Daily", daily.getText().toString());
        View cover = activity.findViewById(com.iqiyi.finance.smallchange.R.id.next_btn_cover);

        EditText amount = activity.findViewById(com.iqiyi.finance.smallchange.R.id.money_edit);
        // 0.5 yuan is 50 cents, below the checked product's minRechargeFee of 100, so the cover
        // stays and next is blocked; idling lets the text change reach the page.
        amount.setText("0.5");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, cover.getVisibility());
        // 12.5 yuan is 1250 cents, at least 100, so the cover goes away.
        amount.setText("12.5");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, cover.getVisibility());

        activity.findViewById(com.iqiyi.finance.smallchange.R.id.next_btn).performClick();
        // The request is handled on the server's thread, so the test waits for the handler to fill
        // the field.
        Waits.until("the recharge request went out", () -> recharge != null);
        assertEquals("recharge", recharge.getString("method"));
        assertEquals("1", recharge.getString("action_type"));
        // The fee is sent in cents: 12.5 yuan times 100 gives 1250.
        assertEquals("1250", recharge.getString("fee"));
        assertEquals("fc-100", recharge.getString("v_fc"));
    }

    /**
     * The second product is tapped and rolled into; after the pay password the wallet gets
     * that product and the typed amount to the cent, and its success answer shows the result dialog
     * with that amount.
     */
    @Test
    public void theSecondProductIsRechargedWithThePayPassword() throws Exception {
        // A successful contract-SMS answer lets the deposit go on to the password panel and the
        // recharge order.
        contractSmsReply = "{\"code\":\"SUC00000\",\"data\":{\"sign_status\":2,\"sms_key\":\"k1\",\"sms_trade_no\":\"t1\"}}";
        RechargeAndWithdrawActivity activity = openFromHome(com.iqiyi.finance.smallchange.R.id.tv_second);
        // The first product's name view sits two levels below the product list, so child 1 of that
        // list is the second product, Fixed (20002).
        ViewGroup products = (ViewGroup) activity.findViewById(com.iqiyi.finance.smallchange.R.id.account_radio_tv).getParent().getParent();
        products.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) activity.findViewById(com.iqiyi.finance.smallchange.R.id.money_edit)).setText("64.38");
        shadowOf(getMainLooper()).idle();
        activity.findViewById(com.iqiyi.finance.smallchange.R.id.next_btn).performClick();
        Waits.until("the password panel shows", () -> activity.findViewById(com.iqiyi.finance.smallchange.R.id.pwd_dialog).getVisibility() == View.VISIBLE);
        WalletServer.typeOnKeyboard(activity.findViewById(com.iqiyi.finance.smallchange.R.id.edt_pwdinput), "123456");
        // The content view is checked as well, so a dialog without it does not end the wait.
        Waits.until("the result dialog shows", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.iqiyi.finance.smallchange.R.id.dialog_content) != null);
        // The order names the tapped product, not the one checked in the reply.
        assertEquals("20002", rechargeProduct);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Rolled in", ((TextView) result.findViewById(com.iqiyi.finance.smallchange.R.id.dialog_title)).getText().toString());
        assertEquals("64.38 yuan", ((TextView) result.findViewById(com.iqiyi.finance.smallchange.R.id.dialog_content)).getText().toString());
    }

    /** Roll-out (the take-out) opens the withdraw page with the card, its arrival note and the products. */
    @Test
    public void rollOutShowsTheWithdrawPage() throws Exception {
        // tv_first is the roll-out button, so the withdraw fragment and pre-info type 2 are
        // expected.
        RechargeAndWithdrawActivity activity = openFromHome(com.iqiyi.finance.smallchange.R.id.tv_first);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer) instanceof WithdrawFragment);
        assertEquals("2", preInfo.getString("type"));
        assertEquals("Arrives today", ((TextView) activity.findViewById(com.iqiyi.finance.smallchange.R.id.bank_card_desc_tv)).getText().toString());
        assertEquals("Current", ((TextView) activity.findViewById(com.iqiyi.finance.smallchange.R.id.account_radio_tv)).getText().toString());
    }

    /** Opens the Plus home of an upgradable account, taps one of its two buttons and starts the page it asks for. */
    private RechargeAndWithdrawActivity openFromHome(int button) throws Exception {
        // Both the Plus home and the page it opens are started through the application context, so
        // their intents come from the application's shadow.
        Application application = RuntimeEnvironment.getApplication();
        FinanceExternalControlJumpUtil.toMyChargePlusPage(application, "fc-100");
        WPlusHomeActivity home = Robolectric.buildActivity(WPlusHomeActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().visible().get();
        Waits.until("the upgradable home shows", () -> home.getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof PlusUpgradeFragment);
        // The button picks the flow: tv_first for roll-out, tv_second for roll-in.
        home.findViewById(button).performClick();

        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(RechargeAndWithdrawActivity.class.getName(), intent.getComponent().getClassName());
        RechargeAndWithdrawActivity activity = Robolectric.buildActivity(RechargeAndWithdrawActivity.class, intent)
                .setup().visible().get();
        // recharge_bottom becoming visible marks that the pre-info reply has been applied, so
        // preInfo is set by then.
        Waits.until("the pre-transaction info is loaded", () ->
                activity.findViewById(com.iqiyi.finance.smallchange.R.id.recharge_bottom).getVisibility() == View.VISIBLE);
        assertEquals("fc-100", preInfo.getString("v_fc"));
        return activity;
    }

    /** The request's "content" form field: the wallet requests' packed JSON (Base64 under the crypto stand-in). */
    private static JSONObject content(HttpExchange exchange) throws IOException {
        // Query string and form body are joined with &, so content is found in either; a null
        // query adds a harmless null pair, and an empty body adds nothing.
        String body;
        // The \A delimiter makes the scanner return the whole body as one token.
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            body = exchange.getRequestURI().getRawQuery() + "&" + (in.useDelimiter("\\A").hasNext() ? in.next() : "");
        }
        // The first pair named content wins; its value is URL-decoded, Base64-decoded and parsed
        // as UTF-8 JSON.
        for (String pair : body.split("&")) {
            if (pair.startsWith("content=")) {
                String packed = URLDecoder.decode(pair.substring("content=".length()), "UTF-8");
                try {
                    return new JSONObject(new String(Base64.decode(packed, Base64.DEFAULT), StandardCharsets.UTF_8));
                } catch (org.json.JSONException e) {
                    // Wrapped as IOException so the handlers, which may throw only that, pass it
                    // on.
                    throw new IOException(e);
                }
            }
        }
        // When no content field is found, the joined body goes into the message.
        throw new IOException("no content in " + body);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        // The length is the UTF-8 byte count and the headers go out before the body; closing the
        // stream ends the exchange.
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
