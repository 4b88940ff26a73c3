package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pay.finance.R;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WBalancePayState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WRechargeState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WWithdrawState;
import com.iqiyi.finance.smallchange.oldsmallchange.utils.WBalanceJumpUtil;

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
 * Jobs 89-91: the balance pages open from WBalanceJumpUtil as the wallet calls it: recharge (1000),
 * withdraw (1001) and paying an order from the balance (1003).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WBalanceControllerActivityTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private Fragment openStarted() {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WBalanceControllerActivity activity =
                Robolectric.buildActivity(WBalanceControllerActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
    }

    @Test
    public void rechargeOpensTheRechargePage() {
        WBalanceJumpUtil.toBalanceControllerPages(caller, 1000, "{\"is_wallet_pwd_set\":\"1\"}");

        Fragment page = openStarted();

        assertTrue(page instanceof WRechargeState);
        assertEquals("1", page.getArguments().getString("is_wallet_pwd_set"));
    }

    @Test
    public void withdrawOpensTheWithdrawPage() {
        WBalanceJumpUtil.toBalanceWithdraw(caller, true);

        Fragment page = openStarted();

        assertTrue(page instanceof WWithdrawState);
        assertEquals("true", page.getArguments().getString("is_wallet_pwd_set"));
    }

    @Test
    public void payingFromTheBalanceShowsTheOrder() {
        WBalanceJumpUtil.toBalanceControllerPages(caller,
                "{\"price\":\"12.50\",\"subject\":\"VIP month\",\"order_code\":\"o-1\"}", null);

        Fragment page = openStarted();

        assertTrue(page instanceof WBalancePayState);
        View view = page.getView();
        assertEquals("VIP month", ((TextView) view.findViewById(R.id.p_w_order_pname)).getText().toString());
        assertEquals("12.50", ((TextView) view.findViewById(R.id.p_w_order_pay)).getText().toString());
    }
}
