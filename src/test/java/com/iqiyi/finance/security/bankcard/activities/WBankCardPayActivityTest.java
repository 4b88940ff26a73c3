package com.iqiyi.finance.security.bankcard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iqiyi.finance.security.bankcard.states.WBankCardPayState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 95: paying an order with a given bound card (WBankCardJumpUtil) opens the card pay page on that
 * card, with switching cards off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBankCardPayActivityTest {

    @Test
    public void payPageUsesTheGivenCard() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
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
        assertFalse(args.getBoolean("canCardSwitch", true));
    }
}
