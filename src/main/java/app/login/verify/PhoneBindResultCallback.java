/*
 * Result handler for a phone bind started from the account pages. Each branch first checks that
 * the activity is alive. Failure hides the loading bar, sends a pingback with the error code,
 * hides the keyboard, closes any showing dialog and then picks a dialog by code. A network error
 * toasts and sends a timeout click pingback. Success toasts and calls finishAfterVerify.
 */
package app.login.verify;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import psdk.ui.dialog.PassportDialogs;

class PhoneBindResultCallback implements RequestCallback {
    final VerifyPhoneHelper owner;
    final PBActivity activity;

    PhoneBindResultCallback(VerifyPhoneHelper owner, PBActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailed(String code, String reason) {
        // A result that arrives after the activity is gone is dropped.
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        // The server code is sent with the pingback so failures can be counted per code.
        PassportPingback.append(owner.emptyValue(), code);
        AccountFlowHelper.hideKeyboard(activity);
        // Any dialog still showing is closed before the result dialog opens.
        activity.finishShowingDialog();
        // Only this exact code gets the error dialog that finishes the activity on dismiss. Any
        // other code, including null, gets a failure dialog with no dismiss listener, so the page
        // stays open.
        if ("P00183".equals(code)) {
            PassportDialogs.showErrorDialog(activity, reason, new DialogFinishListener(this));
        } else {
            PassportDialogs.showFailureDialog(activity, reason, null);
        }
    }

    @Override
    public void onNetworkError() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        AccountFlowHelper.hideKeyboard(activity);
        // A network error is reported as a timeout click pingback, tagged with the owner's
        // emptyValue().
        PingbackSender.click("psprt_timeout", owner.emptyValue());
        PToast.toast(activity, R.string.psdk_net_err);
    }

    @Override
    public void onSuccess() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        activity.finishShowingDialog();
        AccountFlowHelper.hideKeyboard(activity);
        PToast.toast(activity, R.string.psdk_phone_my_account_bind_success);
        // After the success toast, leaving the page is handed to the owner's finishAfterVerify.
        owner.finishAfterVerify(activity);
    }
}
