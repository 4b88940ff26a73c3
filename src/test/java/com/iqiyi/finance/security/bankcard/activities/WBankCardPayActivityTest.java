/*
 * Opens WBankCardPayActivity through WBankCardJumpUtil.toPayByBankCardPage. When given a card, the
 * page starts on that card with canCardSwitch false, and six digits typed on the keyboard are sent
 * to /pay-web-frontend/bank/pay along with the card and order. When given an empty cards list and
 * no card, the page finishes during setup and passes code 0 to the result callback.
 */
package com.iqiyi.finance.security.bankcard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.finance.WalletServer;
import com.iqiyi.finance.security.bankcard.states.WBankCardPayState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order with a given bound card (WBankCardJumpUtil) opens the card pay page on that
 * card, with switching cards off; the six digits typed on its pay-password keyboard pay the order
 * with that card. An order with no card to pay with closes the page and reports a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class WBankCardPayActivityTest {

    @Test
    public void payPageUsesTheGivenCardAndTheTypedPassword() throws Exception {
        SignedIn.as(1001, "Mia");
        // No replies are queued. The pay request gets the default UNPAID answer, and the test
        // checks only what was sent.
        WalletServer wallet = new WalletServer();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With the second identity check, validity and CVV2 flags all false, the only input the
        // page asks for is the pay password.
        WBankCardJumpUtil.toPayByBankCardPage(caller,
                "{\"order_code\":\"o-5\",\"is_wallet_pwd_set\":\"1\",\"partner\":\"vip\"}",
                "{\"card_id\":\"c1\",\"bank_name\":\"Merchants\",\"bank_code\":\"CMB\",\"card_num_last\":\"1234\","
                        + "\"card_type\":\"debit\",\"secondCheckIdentity\":false,\"cardValidityDisplay\":false,\"cardCvv2Display\":false}",
                null);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WBankCardPayActivity activity = Robolectric.buildActivity(WBankCardPayActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        assertTrue(page instanceof WBankCardPayState);
        Bundle args = page.getArguments();
        assertEquals("o-5", args.getString("order_code"));
        assertEquals("1234", args.getString("card_num_last"));
        // The default is true, so the assert also fails if the page was given no canCardSwitch
        // argument.
        assertFalse(args.getBoolean("canCardSwitch", true));
        View passwordInput = activity.findViewById(R.id.edt_pwdinput);
        // Waits because the password input layout turns visible only after the page has set itself
        // up.
        Waits.until("the password input shows", () -> activity.findViewById(R.id.input_pwd_layout).getVisibility() == View.VISIBLE);
        // The finally block restores the wallet host even if the typing or an assert fails.
        try {
            WalletServer.typeOnKeyboard(passwordInput, "246810");
            assertEquals("246810", wallet.awaitField("/pay-web-frontend/bank/pay", "password"));
            assertEquals("c1", wallet.awaitField("/pay-web-frontend/bank/pay", "card_id"));
            assertEquals("o-5", wallet.awaitField("/pay-web-frontend/bank/pay", "order_code"));
        } finally {
            wallet.stop();
        }
    }

    @Test
    public void anOrderWithNoCardClosesThePageAsCancelled() {
        // Collects each result code that the page passes to the callback.
        List<Integer> results = new ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty cards list together with a null card is the case where there is nothing to pay
        // with.
        WBankCardJumpUtil.toPayByBankCardPage(caller,
                "{\"order_code\":\"o-6\",\"is_wallet_pwd_set\":\"1\",\"partner\":\"vip\",\"cards\":[]}", null,
                (code, data) -> results.add(code));

        WBankCardPayActivity activity = Robolectric.buildActivity(WBankCardPayActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();

        // The page finishes during setup, and the callback receives exactly one result, code 0.
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList(0), results);
    }
}
