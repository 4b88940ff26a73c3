package com.iqiyi.finance.security.bankcard.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iqiyi.finance.security.bankcard.states.WVerifyBankCardNumState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 92: binding a card for an order (WBankCardJumpUtil) starts with the card number page, given
 * the order and, for the bank card pay page, no contract step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBankCardControllerActivityTest {

    @Test
    public void bindingStartsWithTheCardNumber() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WBankCardJumpUtil.toBankCardControllerPages(caller, "{\"order_code\":\"o-9\",\"fromPage\":\"from_bank_card_pay\"}", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WBankCardControllerActivity activity =
                Robolectric.buildActivity(WBankCardControllerActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        assertTrue(page instanceof WVerifyBankCardNumState);
        assertEquals("o-9", page.getArguments().getString("order_code"));
        assertEquals("0", page.getArguments().getString("contract"));
    }
}
