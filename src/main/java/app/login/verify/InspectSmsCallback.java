/*
 * Handles the outcome of sending an inspection SMS for an InspectController, reading the activity
 * and token from that controller. Each of the four outcomes first dismisses the loading bar. Only
 * success hides the keyboard and moves the controller on to its inspection page.
 */
package app.login.verify;

import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

class InspectSmsCallback implements InspectSendSmsCallback {
    final InspectController owner;

    InspectSmsCallback(InspectController owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(String code, String msg) {
        owner.activity.dismissLoadingBar();
        ConfirmDialog.showTitledDialog(owner.activity, msg, code, "");
    }

    @Override
    public void onNetworkError() {
        owner.activity.dismissLoadingBar();
        PToast.toast(owner.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        owner.activity.dismissLoadingBar();
        PToast.toast(owner.activity, R.string.psdk_phone_email_register_vcodesuccess);
        AccountFlowHelper.hideKeyboard(owner.activity);
        owner.jumpToInspectPage();
    }

    @Override
    public void onVerifyUpSMS() {
        owner.activity.dismissLoadingBar();
        // Hitting the SMS limit records a click pingback tagged with the controller's token before
        // the limit message is shown.
        PingbackSender.click("psprt_P00174", owner.getToken());
        PToast.toast(owner.activity, owner.activity.getString(R.string.psdk_sms_over_limit_tips));
    }
}
