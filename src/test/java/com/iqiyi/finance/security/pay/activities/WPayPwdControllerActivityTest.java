/*
 * Opens the pay password activity through WPwdJumpUtil with an action id and checks which step
 * fragment the main container shows. For modifying, the test signs in, starts a local wallet
 * server, and checks the label of the first step and the page title. It then types six digits on
 * the custom keyboard and waits for the validate request to carry them. The server is stopped even
 * when an assertion fails. For setting, the test checks only that the phone step opens and that
 * the from value given to the helper is passed through.
 */
package com.iqiyi.finance.security.pay.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.iqiyi.finance.WalletServer;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.pay.constants.WPwdConstants;
import com.iqiyi.finance.security.pay.states.WResetPwdState;
import com.iqiyi.finance.security.pay.states.WVerifyPhoneState;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewId;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay password pages open on the step their action names (WPwdJumpUtil, as the wallet's
 * pages call it): modifying starts with the old password, whose six digits typed on the keyboard
 * the wallet server checks; setting starts with the phone check.
 */
@RunWith(RobolectricTestRunner.class)
public class WPayPwdControllerActivityTest {

    /**
     * Takes the intent the helper started on a throwaway caller and builds the activity from it.
     * It then idles so the first step fragment is attached before it is read from the main
     * container.
     */
    private Fragment open(int actionId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WPwdJumpUtil.toPayPwdPages(caller, actionId, "pageSecurity");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WPayPwdControllerActivity activity =
                Robolectric.buildActivity(WPayPwdControllerActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
    }

    @Test
    public void modifyingChecksTheTypedOldPassword() throws Exception {
        SignedIn.as(1001, "Mia");
        WalletServer wallet = new WalletServer();
        Fragment page = open(WPwdConstants.ACTION_TO_RESET_PWD);

        assertTrue(page instanceof WResetPwdState);
        // The step label sits inside the first schedule block, so the lookup goes through that
        // block first.
        TextView firstStep = page.getView().findViewById(R.id.p_w_schedule_first).findViewById(R.id.p_w_notice_info);
        assertEquals(page.getString(R.string.p_w_verify_old_pwd), firstStep.getText().toString());
        TextView title = page.getView().findViewById(R.id.phoneTitle);
        assertEquals(page.getString(R.string.p_w_modify_pay_pwd), title.getText().toString());
        try {
            WalletServer.typeOnKeyboard(page.getView().findViewById(R.id.edt_pwdinput), "112233");
            // Waits for the page's validate request and reads its content as JSON. The password
            // field carries the typed digits as sent.
            assertEquals("112233", wallet.awaitContent("/services/sec/validate.action").getString("password"));
        } finally {
            wallet.stop();
        }
    }

    @Test
    public void settingStartsWithThePhoneCheck() {
        Fragment page = open(WPwdConstants.ACTION_TO_SET_PWD);

        assertTrue(page instanceof WVerifyPhoneState);
        // The "pageSecurity" value given to the helper reaches the step's arguments under "from".
        assertEquals("pageSecurity", page.getArguments().getString("from"));
    }
}
