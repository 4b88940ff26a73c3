/*
 * Runnable that applies a finished finger logout. It clears the selected state of the given status
 * view, shows a success toast, and stores the finger-login-available sign as false.
 */
package account.security.ui;

import android.widget.TextView;

import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

class FingerLogoutSuccessRunnable implements Runnable {
    final AccountSafetyFragment page;
    final TextView statusView;
    final PBActivity activity;

    FingerLogoutSuccessRunnable(AccountSafetyFragment page, TextView selected, PBActivity accountBaseActivity) {
        this.page = page;
        this.statusView = selected;
        this.activity = accountBaseActivity;
    }

    @Override
    public void run() {
        statusView.setSelected(false);
        // The toast is shown on the application context, and the activity is used for the string
        // lookup.
        PToast.toast(PassportApi2.app(), activity.getString(PsdkStringRes.psdk_logout_finger_success));
        FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
    }
}
