package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.finance.WalletServer;
import com.iqiyi.pay.finance.R;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WBalancePayState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WRechargeState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WWithdrawState;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 89-91: the balance pages open from WBalanceJumpUtil as the wallet calls it: recharge (1000),
 * withdraw (1001) and paying an order from the balance (1003); each takes the user's input (the
 * amount, the six digits typed on the pay-password keyboard) to the wallet server.
 */
@RunWith(RobolectricTestRunner.class)
public class WBalanceControllerActivityTest {

    private static final String CARD = "{\"card_id\":\"c1\",\"bank_name\":\"Merchants\",\"card_type\":\"debit\",\"card_num_last\":\"1234\"}";

    private Activity caller;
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
    }

    /** Starts the page the given one asked for, as Android does, and gives the page it shows. */
    @SuppressWarnings("unchecked")
    private Fragment openStarted(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends FragmentActivity> started = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(started, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
    }

    @Test
    public void rechargeSendsTheTypedAmountToTheCard() throws Exception {
        wallet.reply("/services/query/quota", "{\"code\":\"SUC00000\",\"data\":{\"quota\":100000,\"used\":0,"
                + "\"card_data\":{\"uid\":\"1\",\"cards\":[" + CARD + "]}}}");
        WBalanceJumpUtil.toBalanceControllerPages(caller, 1000, "{\"is_wallet_pwd_set\":\"1\"}");

        Fragment page = openStarted(caller);

        assertTrue(page instanceof WRechargeState);
        View view = page.getView();
        Waits.until("the card shows", () -> "(1234)".equals(((TextView) view.findViewById(R.id.p_w_card_last_num_tv)).getText().toString()));
        ((EditText) view.findViewById(R.id.p_w_recharge_amount_edt)).setText("20");
        view.findViewById(R.id.p_w_submit).performClick();
        JSONObject order = wallet.awaitContent("/services/mobile/recharge.action");
        assertEquals("2000", order.getString("fee"));
        assertEquals("CARDPAY", order.getString("pay_type"));
    }

    @Test
    public void withdrawSendsTheAmountWithTheTypedPassword() throws Exception {
        wallet.reply("/pay-service-wallet-transfer/withdraw/info.action", "{\"code\":\"SUC00000\",\"data\":{\"balance\":5000,"
                + "\"min_val\":100,\"max_val\":5000,\"password_set\":true,\"cards\":[" + CARD + "]}}");
        WBalanceJumpUtil.toBalanceWithdraw(caller, true);

        Fragment page = openStarted(caller);

        assertTrue(page instanceof WWithdrawState);
        View view = page.getView();
        Waits.until("the card shows", () -> "Merchantsdebit(1234)".equals(((TextView) view.findViewById(R.id.withdraw_to_card)).getText().toString()));
        ((EditText) view.findViewById(R.id.withdraw_num_in)).setText("20");
        view.findViewById(R.id.withdraw_btn).performClick();
        Fragment verify = openStarted(page.getActivity());
        WalletServer.typeOnKeyboard(verify.getView().findViewById(R.id.edt_pwdinput), "123456");
        JSONObject withdraw = wallet.awaitContent("/pay-service-wallet-transfer/withdraw/create");
        assertEquals("123456", withdraw.getString("password"));
        assertEquals("2000", withdraw.getString("fee"));
        assertEquals("c1", withdraw.getString("card_id"));
    }

    @Test
    public void payingFromTheBalanceSendsTheTypedPassword() throws Exception {
        WBalanceJumpUtil.toBalanceControllerPages(caller,
                "{\"price\":\"12.50\",\"subject\":\"VIP month\",\"order_code\":\"o-1\"}", null);

        Fragment page = openStarted(caller);

        assertTrue(page instanceof WBalancePayState);
        View view = page.getView();
        assertEquals("VIP month", ((TextView) view.findViewById(R.id.p_w_order_pname)).getText().toString());
        assertEquals("12.50", ((TextView) view.findViewById(R.id.p_w_order_pay)).getText().toString());
        WalletServer.typeOnKeyboard(view.findViewById(R.id.edt_pwdinput), "123456");
        JSONObject pay = wallet.awaitContent("/pay/gateway.action");
        assertEquals("123456", pay.getString("pay_security_code"));
        assertEquals("o-1", pay.getString("order_code"));
    }
}
