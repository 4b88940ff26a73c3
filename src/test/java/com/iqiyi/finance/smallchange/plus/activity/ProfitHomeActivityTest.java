/*
 * Opens the profit home from its launch intent, with WalletServer answering the profit-home and
 * wallet-properties paths. The test waits for the old-customer fragment, checks the v_fc the
 * request carried and the figures shown, then taps roll-in and checks the page it starts. The
 * try/finally stops the server whether or not the assertions pass.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iqiyi.finance.WalletServer;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.plus.bonus.OldCustomerProfitFragment;
import app.plus.detail.motion.PlusNavigator;
import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Plus home's profit entry (PlusNavigator.openProfit) opens ProfitHomeActivity, which
 * asks the wallet server for the profit home with the launch URI's v_fc and, for an old customer
 * (status 1, a reply with every section ProfitHomeParser reads), shows the balance and yield; its
 * roll-in button opens the Plus deposit page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitHomeActivityTest {

    /**
     * Fills every old-customer section, including lists, fold flags set to 1 and empty tip URLs.
     * The balance and yield are the figures asserted below, and they are expected exactly as sent.
     */
    private static final String HOME = "{\"code\":\"SUC00000\",\"msg\":\"ok\",\"data\":{\"title\":\"Profit\",\"status\":\"1\","
            + "\"productIntroductionUrl\":\"https://intro\",\"tradeDetailUrl\":\"https://trades\",\"oldCustomer\":{"
            + "\"balance\":\"3,000.00\",\"balanceDesc\":\"Balance\",\"yield\":\"4.20%\",\"yieldDesc\":\"Yield\",\"yieldTipUrl\":\"\","
            + "\"lastGainAmount\":\"0.35\",\"lastGainDesc\":\"Yesterday\",\"totalGainAmount\":\"12.60\",\"totalGainDesc\":\"Total\","
            + "\"queryList\":[{\"title\":\"Trades\",\"url\":\"https://trades\"},{\"title\":\"Gains\",\"url\":\"https://gains\"}],"
            + "\"featuresTitle\":\"Features\",\"featuresDesc\":[{\"desc\":\"Daily gains\"}],"
            + "\"questionTile\":\"Questions\",\"isQuestionFold\":\"1\",\"questions\":[{\"question\":\"When?\",\"answer\":\"Daily\"}],"
            + "\"introduceList\":[{\"introduceTitle\":\"About\",\"isIntroduceFold\":\"1\",\"introduceContent\":[]}],"
            + "\"ruleTitle\":\"Rules\",\"isRuleFold\":\"1\",\"rules\":[\"Rule one\"],"
            + "\"withdrawButtonContent\":\"Roll out\",\"rechargeButtonContent\":\"Roll in\",\"rechargeButtonTip\":\"\"}}}";

    @Test
    public void anOldCustomerSeesTheProfitHomeAndRollsIn() throws Exception {
        SignedIn.as(1001, "Mia");
        // Beside the profit home, the wallet-properties path gets an empty success body.
        WalletServer wallet = new WalletServer().reply("/pay-web-qiyiwallet/hbp/profit/home/index", HOME)
                .reply("/security/walletProperties/get", "{\"code\":\"SUC00000\",\"data\":{}}");
        try {
            // A bare activity acts as the Plus home, so its shadow captures the intent openProfit
            // starts.
            Activity plusHome = Robolectric.buildActivity(Activity.class).setup().get();
            PlusNavigator.openProfit(plusHome, "fc-200");
            Intent intent = shadowOf(plusHome).getNextStartedActivity();
            ProfitHomeActivity activity = Robolectric.buildActivity(ProfitHomeActivity.class, intent).setup().visible().get();
            // Runs main-thread tasks such as the reply's delivery before waiting on the fragment.
            shadowOf(getMainLooper()).idle();
            Waits.until("the old customer's profit home shows", () -> activity.getSupportFragmentManager()
                    .findFragmentById(ViewId.mainContainer) instanceof OldCustomerProfitFragment);
            // The request content must carry the fc-200 passed to the navigator.
            assertEquals("fc-200", wallet.awaitContent("/pay-web-qiyiwallet/hbp/profit/home/index").getString("v_fc"));
            TextView balance = activity.findViewById(com.iqiyi.finance.smallchange.R.id.tv_total_money_content);
            assertEquals("3,000.00", balance.getText().toString());
            TextView yield = activity.findViewById(com.iqiyi.finance.smallchange.R.id.tv_percent_content);
            assertEquals("4.20%", yield.getText().toString());

            // tv_second is the roll-in button; its click starts the next activity on this page's
            // shadow.
            activity.findViewById(com.iqiyi.finance.smallchange.R.id.tv_second).performClick();
            Intent rollIn = shadowOf(activity).getNextStartedActivity();
            assertEquals(RechargeAndWithdrawActivity.class.getName(), rollIn.getComponent().getClassName());
        } finally {
            wallet.stop();
        }
    }
}
