/*
 * Drives the balance activity's pages against a local wallet server, and each test sets the
 * server's replies per path. openStarted builds whatever activity the last step started and
 * returns its main-container fragment, so a test can follow recharge or withdraw through the
 * password page to the result page. Amounts are typed in yuan and reach the server in cents, for
 * example 20 yuan as fee 2000. The recharge field is capped at quota minus used. Each test signs
 * in and gets a fresh caller and server, and teardown stops the server and dismisses the custom
 * keyboard.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.finance.WalletServer;
import com.iqiyi.pay.finance.R;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WBalancePayState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WBalanceResultState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WRechargeState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WWithdrawState;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The balance pages open from WBalanceJumpUtil as the wallet calls it: recharge (1000),
 * withdraw (1001) and paying an order from the balance (1003); each takes the user's input (the
 * amount, the six digits typed on the pay-password keyboard) to the wallet server, and a recharge or
 * withdraw the server accepts ends on the result page with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class WBalanceControllerActivityTest {

    /**
     * A single card used in the quota and withdraw replies. Its last digits 1234 show as "(1234)"
     * on the recharge page.
     */
    private static final String CARD = "{\"card_id\":\"c1\",\"bank_name\":\"Merchants\",\"card_type\":\"debit\",\"card_num_last\":\"1234\"}";

    /**
     * A blank activity that each test starts the first page from; openStarted reads its started
     * intents back.
     */
    private Activity caller;
    /**
     * A fresh server for each test, which replies on the paths a test sets.
     */
    private WalletServer wallet;

    @Before
    public void signIn() throws IOException {
        SignedIn.as(1001, "Mia");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        wallet = new WalletServer();
    }

    @After
    public void stopWallet() {
        wallet.stop();
        // The keyboard a password page left up goes with its test, as with its process.
        WCustomKeyBoardUtils.dismissKeyBoard();
    }

    /** Starts the page the given one asked for, as Android does, and gives the page it shows. */
    @SuppressWarnings("unchecked")
    private Fragment openStarted(Activity from) throws ClassNotFoundException {
        // Takes the next started intent off the queue, so each started page is built once and in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Loads the class named in the intent, so the helper can build any page the flow starts;
        // the cast expects a FragmentActivity.
        Class<? extends FragmentActivity> started = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(started, intent).setup().visible().get();
        // Lets the new activity attach its first fragment before the main container is read.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
    }

    /** Waits for the result page the password page shows once the server accepts. */
    private View resultPage(Fragment verify) {
        // The result page replaces the password fragment in the same activity after the server's
        // answer is handled, so the container is polled.
        Waits.until("the result page", () -> verify.getActivity().getSupportFragmentManager()
                .findFragmentById(ViewId.mainContainer) instanceof WBalanceResultState);
        // Runs the new fragment's pending work so its views are filled before they are read.
        shadowOf(getMainLooper()).idle();
        return verify.getActivity().getSupportFragmentManager().findFragmentById(ViewId.mainContainer).getView();
    }

    @Test
    public void rechargeSendsTheTypedAmountToTheCard() throws Exception {
        // Quota 100000 with nothing used, and one card; the page shows that card once it has read
        // this reply.
        wallet.reply("/services/query/quota", "{\"code\":\"SUC00000\",\"data\":{\"quota\":100000,\"used\":0,"
                + "\"card_data\":{\"uid\":\"1\",\"cards\":[" + CARD + "]}}}");
        wallet.reply("/services/mobile/recharge.action", "{\"code\":\"SUC00000\",\"data\":{\"order_code\":\"r-1\"}}");
        wallet.reply("/pay-web-frontend/bank/pay", "{\"code\":\"A00000\",\"data\":{\"order_code\":\"r-1\",\"fee\":\"2000\"}}");
        // Action 1000 opens the recharge step; the JSON marks the wallet password as set.
        WBalanceJumpUtil.toBalanceControllerPages(caller, 1000, "{\"is_wallet_pwd_set\":\"1\"}");

        Fragment page = openStarted(caller);

        assertTrue(page instanceof WRechargeState);
        View view = page.getView();
        Waits.until("the card shows", () -> "(1234)".equals(((TextView) view.findViewById(R.id.p_w_card_last_num_tv)).getText().toString()));
        EditText amount = view.findViewById(R.id.p_w_recharge_amount_edt);
        // The keys 2, 0 and "." are sent as down and up pairs, so the field handles them as typed
        // keys rather than as text set all at once.
        for (int key : new int[] {KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD}) {
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("20", amount.getText().toString()); // whole yuan: the field takes no '.'
        view.findViewById(R.id.p_w_submit).performClick();
        // The fee is the amount in cents: 20 yuan × 100 = 2000.
        JSONObject order = wallet.awaitContent("/services/mobile/recharge.action");
        assertEquals("2000", order.getString("fee"));
        assertEquals("CARDPAY", order.getString("pay_type"));
        // The password page starts only after the order reply is handled, so the test waits for
        // the start before building it.
        Waits.until("the password page", () -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);
        Fragment verify = openStarted(page.getActivity());
        // Advances the clock by 500 ms so the sliding panel is in place before keys are typed on
        // it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500)); // the password panel slides in
        WalletServer.typeOnKeyboard(verify.getView().findViewById(R.id.edt_pwdinput), "123456");
        // Waits for the bank pay request and reads its password field.
        assertEquals("123456", wallet.awaitField("/pay-web-frontend/bank/pay", "password"));
        View result = resultPage(verify);
        // After the pay reply, the flow ends on the result page with the recharge title.
        assertEquals("Recharge success", ((TextView) result.findViewById(R.id.phoneTitle)).getText().toString());
    }

    /** The card choice: the card row opens the card list, whose rows the list reply fills. */
    @Test
    public void aCardChosenFromTheListShowsOnTheRechargePage() throws Exception {
        wallet.reply("/services/query/quota", "{\"code\":\"SUC00000\",\"data\":{\"quota\":100000,\"used\":0,"
                + "\"card_data\":{\"uid\":\"1\",\"cards\":[" + CARD + "]}}}");
        // The card list reply holds two cards, and the second ends in 5678.
        wallet.reply("/pay-web-frontend/bank/cardList", "{\"code\":\"A00000\",\"data\":{\"uid\":\"1\",\"cards\":["
                + "{\"card_id\":\"c1\",\"bank_name\":\"Merchants\",\"card_type\":\"\u501f\u8bb0\u5361\",\"card_num_last\":\"1234\"},"
                + "{\"card_id\":\"c2\",\"bank_name\":\"Pudong\",\"card_type\":\"\u501f\u8bb0\u5361\",\"card_num_last\":\"5678\"}]}}");
        WBalanceJumpUtil.toBalanceControllerPages(caller, 1000, "{\"is_wallet_pwd_set\":\"1\"}");
        Fragment page = openStarted(caller);
        View view = page.getView();
        Waits.until("the card shows", () -> "(1234)".equals(((TextView) view.findViewById(R.id.p_w_card_last_num_tv)).getText().toString()));

        // A click on the card row starts the card list page. peek leaves that intent queued for
        // openStarted, and the intent is kept to send the result back under it.
        view.findViewById(R.id.p_w_bank_card_rel).performClick();
        Intent pick = shadowOf(page.getActivity()).peekNextStartedActivity();
        Fragment list = openStarted(page.getActivity());
        RecyclerView rows = list.getView().findViewById(R.id.p_w_card_list_container);
        // Polls until the list holds three rows for the two replied cards; child 1 is the row that
        // the last assertion ties to the second card.
        Waits.until("the cards listed", () -> rows.getChildCount() == 3);
        rows.getChildAt(1).performClick();
        // The list page is a separate activity built by the test, so its result code and intent
        // are handed to the recharge page by hand.
        shadowOf(page.getActivity()).receiveResult(pick, shadowOf(list.getActivity()).getResultCode(),
                shadowOf(list.getActivity()).getResultIntent());
        // The same recharge view now shows the chosen card's last digits.
        assertEquals("(5678)", ((TextView) view.findViewById(R.id.p_w_card_last_num_tv)).getText().toString());
    }

    /** An amount past the quota is held to it, however many digits are typed. */
    @Test
    public void aVeryLargeAmountIsHeldToTheQuota() throws Exception {
        wallet.reply("/services/query/quota", "{\"code\":\"SUC00000\",\"data\":{\"quota\":100000,\"used\":0,"
                + "\"card_data\":{\"uid\":\"1\",\"cards\":[" + CARD + "]}}}");
        WBalanceJumpUtil.toBalanceControllerPages(caller, 1000, "{\"is_wallet_pwd_set\":\"1\"}");
        Fragment page = openStarted(caller);
        View view = page.getView();
        Waits.until("the card shows", () -> "(1234)".equals(((TextView) view.findViewById(R.id.p_w_card_last_num_tv)).getText().toString()));

        EditText amount = view.findViewById(R.id.p_w_recharge_amount_edt);
        // Eleven digits, far past the quota. The quota of 100000 cents is 1000 yuan, so the field
        // is held at 1000.
        amount.setText("12345678901");
        assertEquals("1000", amount.getText().toString());
        view.findViewById(R.id.p_w_submit).performClick();
        // The capped amount is what gets sent: 1000 × 100 = 100000.
        assertEquals("100000", wallet.awaitContent("/services/mobile/recharge.action").getString("fee"));
    }

    /** With part of the quota used: an amount past what is left is held to it. */
    @Test
    public void anAmountPastTheQuotaLeftIsHeldToIt() throws Exception {
        // Using 60000 of 100000 leaves 40000 cents, which is 400 yuan.
        wallet.reply("/services/query/quota", "{\"code\":\"SUC00000\",\"data\":{\"quota\":100000,\"used\":60000,"
                + "\"card_data\":{\"uid\":\"1\",\"cards\":[" + CARD + "]}}}");
        WBalanceJumpUtil.toBalanceControllerPages(caller, 1000, "{\"is_wallet_pwd_set\":\"1\"}");
        Fragment page = openStarted(caller);
        View view = page.getView();
        Waits.until("the card shows", () -> "(1234)".equals(((TextView) view.findViewById(R.id.p_w_card_last_num_tv)).getText().toString()));

        EditText amount = view.findViewById(R.id.p_w_recharge_amount_edt);
        amount.setText("500");
        // 500 yuan is more than the 400 left, so the field is held at 400.
        assertEquals("400", amount.getText().toString());
    }

    @Test
    public void withdrawSendsTheAmountWithTheTypedPassword() throws Exception {
        // The info reply, in cents: minimum 100, maximum 5000 and balance 5000, with the one card.
        wallet.reply("/pay-service-wallet-transfer/withdraw/info.action", "{\"code\":\"SUC00000\",\"data\":{\"balance\":5000,"
                + "\"min_val\":100,\"max_val\":5000,\"password_set\":true,\"cards\":[" + CARD + "]}}");
        wallet.reply("/pay-service-wallet-transfer/withdraw/create", "{\"code\":\"SUC00000\",\"data\":{\"ret\":1,"
                + "\"fee\":\"4195\",\"bank\":\"Merchants\",\"bank_card_no\":\"1234\"}}");
        WBalanceJumpUtil.toBalanceWithdraw(caller, true);

        Fragment page = openStarted(caller);

        assertTrue(page instanceof WWithdrawState);
        View view = page.getView();
        // The card label joins bank_name, card_type and the last digits in brackets.
        Waits.until("the card shows", () -> "Merchantsdebit(1234)".equals(((TextView) view.findViewById(R.id.withdraw_to_card)).getText().toString()));
        ((EditText) view.findViewById(R.id.withdraw_num_in)).setText("41.95");
        // 41.95 lies between the minimum of 1.00 and the maximum of 50.00 yuan, so the button
        // starts the password page.
        view.findViewById(R.id.withdraw_btn).performClick();
        Fragment verify = openStarted(page.getActivity());
        WalletServer.typeOnKeyboard(verify.getView().findViewById(R.id.edt_pwdinput), "123456");
        JSONObject withdraw = wallet.awaitContent("/pay-service-wallet-transfer/withdraw/create");
        assertEquals("123456", withdraw.getString("password"));
        // 41.95 yuan is sent as 4195 cents, together with the card's id.
        assertEquals("4195", withdraw.getString("fee"));
        assertEquals("c1", withdraw.getString("card_id"));
        View result = resultPage(verify);
        assertEquals("Withdraw success", ((TextView) result.findViewById(R.id.phoneTitle)).getText().toString());
        // The result lists the bank name and last digits without the card type, and the amount
        // with the yuan suffix.
        assertEquals("Merchants(1234)", ((TextView) result.findViewById(R.id.p_w_first_line_right)).getText().toString());
        assertEquals("41.95" + page.getString(R.string.p_rmb_yuan), ((TextView) result.findViewById(R.id.p_w_second_line_right)).getText().toString());
    }

    /** At the least amount allowed, typed with cents: Withdraw turns on. */
    @Test
    public void theLeastAmountTypedWithCentsTurnsWithdrawOn() throws Exception {
        // A minimum of 420 cents is 4.20 yuan.
        wallet.reply("/pay-service-wallet-transfer/withdraw/info.action", "{\"code\":\"SUC00000\",\"data\":{\"balance\":5000,"
                + "\"min_val\":420,\"max_val\":5000,\"password_set\":true,\"cards\":[" + CARD + "]}}");
        WBalanceJumpUtil.toBalanceWithdraw(caller, true);
        Fragment page = openStarted(caller);
        View view = page.getView();
        Waits.until("the card shows", () -> "Merchantsdebit(1234)".equals(((TextView) view.findViewById(R.id.withdraw_to_card)).getText().toString()));

        ((EditText) view.findViewById(R.id.withdraw_num_in)).setText("4.20");
        // Typed exactly at the minimum as 4.20, which is 420 cents, the button is on, so the
        // minimum itself is allowed.
        assertTrue(view.findViewById(R.id.withdraw_btn).isEnabled());
    }

    /** When the withdraw info is refused: the amount can still be typed, and Withdraw stays off. */
    @Test
    public void aRefusedWithdrawInfoLeavesWithdrawOffWhileTheAmountIsTyped() throws Exception {
        // No reply is set for the withdraw info request in this test.
        WBalanceJumpUtil.toBalanceWithdraw(caller, true);

        Fragment page = openStarted(caller);

        View view = page.getView();
        // Waits until the info request has reached the server, then runs the main looper's queued
        // work before typing.
        Waits.until("the info asked", () -> wallet.asked("/pay-service-wallet-transfer/withdraw/info.action"));
        shadowOf(getMainLooper()).idle();
        ((EditText) view.findViewById(R.id.withdraw_num_in)).setText("41.95");
        // Even with a valid-looking amount in the field, the button stays off.
        assertFalse(view.findViewById(R.id.withdraw_btn).isEnabled());
    }

    @Test
    public void payingFromTheBalanceSendsTheTypedPassword() throws Exception {
        // This overload takes the order as JSON plus a null last argument and opens the
        // pay-from-balance step.
        WBalanceJumpUtil.toBalanceControllerPages(caller,
                "{\"price\":\"12.50\",\"subject\":\"VIP month\",\"order_code\":\"o-1\"}", null);

        Fragment page = openStarted(caller);

        assertTrue(page instanceof WBalancePayState);
        View view = page.getView();
        assertEquals("VIP month", ((TextView) view.findViewById(R.id.p_w_order_pname)).getText().toString());
        assertEquals("12.50", ((TextView) view.findViewById(R.id.p_w_order_pay)).getText().toString());
        // The pay step holds its own password input, so the digits are typed without opening
        // another page.
        WalletServer.typeOnKeyboard(view.findViewById(R.id.edt_pwdinput), "123456");
        JSONObject pay = wallet.awaitContent("/pay/gateway.action");
        // The typed digits go out as pay_security_code, along with the order code from the JSON.
        assertEquals("123456", pay.getString("pay_security_code"));
        assertEquals("o-1", pay.getString("order_code"));
    }

    /** A frozen pay password: the server's ACC00001 reply shows its message in the frozen dialog. */
    @Test
    public void aFrozenPayPasswordShowsTheServersMessage() throws Exception {
        // The gateway answers with ACC00001 and a message, which the page must show.
        wallet.reply("/pay/gateway.action", "{\"code\":\"ACC00001\",\"msg\":\"Pay password frozen\"}");
        WBalanceJumpUtil.toBalanceControllerPages(caller,
                "{\"price\":\"12.50\",\"subject\":\"VIP month\",\"order_code\":\"o-1\"}", null);
        Fragment page = openStarted(caller);

        WalletServer.typeOnKeyboard(page.getView().findViewById(R.id.edt_pwdinput), "123456");

        // The loading shown while the request runs is the first dialog; the frozen one follows.
        Waits.until("the frozen dialog", () -> ShadowDialog.getShownDialogs().size() == 2 && ShadowDialog.getLatestDialog().isShowing());
        // The frozen dialog is a PayDialog whose subtitle field shows the server's msg unchanged.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertEquals("Pay password frozen", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.p_view_dialog_msgsub)).getText().toString());
    }
}
