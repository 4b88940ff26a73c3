/*
 * Handles the reply to a set-or-change-phone request. Every failure or network error first
 * dismisses the loading bar and hides the keyboard. Code P00223 goes to verify-center setup when
 * LoginFlow holds a secondary environment result with a token; otherwise it goes straight to
 * proceedOrVerify with the user's email. Other codes show a titled dialog. Success hands the
 * stored phone value to bindPhoneAndFinish.
 */
package account.inspection;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

final class PhoneBindCallback implements RequestCallback {
    final PBActivity activity;
    final String phone;
    final int type;
    final String pingbackPage;
    final String email;
    final InspectAction callback;

    PhoneBindCallback(final PBActivity activity, final String phone, final int type, final String pingbackPage, final String email, final InspectAction callback) {
        this.activity = activity;
        this.phone = phone;
        this.type = type;
        this.pingbackPage = pingbackPage;
        this.email = email;
        this.callback = callback;
    }

    public void onFailed(final String code, final String msg) {
        this.activity.dismissLoadingBar();
        // This is recorded before branching, so every failure code reaches the page's pingback.
        PassportPingback.append(this.pingbackPage, code);
        AccountFlowHelper.hideKeyboard(this.activity);
        if ("P00223".equals(code)) {
            if (LoginFlow.get().getSecondaryCheckEnvResult() == null || CommonUtils2.isEmpty(LoginFlow.get().getSecondaryCheckEnvResult().getToken())) {
                // The third value is read from PassportUtils.getUserEmail() when the failure
                // arrives, not taken from the constructor.
                InspectHelper.proceedOrVerify(this.activity, this.phone, this.email, PassportUtils.getUserEmail(), this.type, this.callback);
            } else {
                InspectHelper.checkVerifyCenter(this.activity, this.phone, this.email, this.type, this.callback);
            }
        }
        else {
            ConfirmDialog.showTitledDialog(this.activity, msg, code, this.pingbackPage);
        }
    }

    public void onNetworkError() {
        this.activity.dismissLoadingBar();
        AccountFlowHelper.hideKeyboard(this.activity);
        PingbackSender.click("psprt_timeout", this.pingbackPage);
        PToast.toast(this.activity, this.activity.getString(R.string.psdk_tips_network_fail_and_try));
    }

    public void onSuccess() {
        // Type 2 counts as a phone bind and toasts the bind-success text; any other type gets the
        // change-success text.
        InspectHelper.bindPhoneAndFinish(this.activity, this.phone, this.type == 2);
    }
}
