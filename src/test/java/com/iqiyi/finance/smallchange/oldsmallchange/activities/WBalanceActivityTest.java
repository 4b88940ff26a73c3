/*
 * Opens the small-change home through the wallet's jump helper while a local wallet server
 * supplies the info reply with the balance. The test checks which activity is started and waits
 * for the balance text. It also checks that the info was requested, then clicks the recharge link
 * and checks the activity that link starts. The server is stopped in finally whatever the outcome.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iqiyi.finance.WalletServer;
import com.iqiyi.finance.external.FinanceExternalControlJumpUtil;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small-change home (FinanceExternalControlJumpUtil.toMyChargePage, as the app's wallet
 * entry calls it from a page) asks the wallet server for the balance and shows it in its own font;
 * its recharge link opens the recharge page.
 */
@RunWith(RobolectricTestRunner.class)
public class WBalanceActivityTest {

    @Test
    public void theSmallChangeHomeShowsTheBalance() throws Exception {
        SignedIn.as(1001, "Mia");
        // The reply's balance of 12345 shows as 123.45, so the page divides it by 100. The wait
        // checks only the end of the text, leaving room for any prefix.
        WalletServer wallet = new WalletServer().reply("/security/info/get",
                "{\"code\":\"SUC00000\",\"data\":{\"balance\":12345,\"password_set\":true}}");
        try {
            Activity cashPage = Robolectric.buildActivity(Activity.class).setup().get();
            FinanceExternalControlJumpUtil.toMyChargePage(cashPage);
            Intent intent = shadowOf(cashPage).getNextStartedActivity();
            assertEquals(WBalanceActivity.class.getName(), intent.getComponent().getClassName());
            WBalanceActivity home = Robolectric.buildActivity(WBalanceActivity.class, intent).setup().visible().get();

            TextView balance = home.findViewById(R.id.p_w_balance_tv);
            // The info reply is handled after the page starts, so the text is polled rather than
            // read at once.
            Waits.until("the balance shows", () -> balance.getText().toString().endsWith("123.45"));
            assertTrue(wallet.asked("/security/info/get"));

            home.findViewById(R.id.p_w_recharge_tv).performClick();
            // The recharge link starts a new activity instead of switching fragments on this page.
            Intent recharge = shadowOf(home).getNextStartedActivity();
            assertEquals(WBalanceControllerActivity.class.getName(), recharge.getComponent().getClassName());
        } finally {
            wallet.stop();
        }
    }
}
