/*
 * Result handler for a set-password request. Each branch first checks that the activity is alive
 * and hides the loading bar and keyboard. Failure closes any showing dialog and shows a failure
 * dialog that finishes the activity on dismiss, and a network error only toasts. Success clears
 * the third-party-login flag, closes dialogs and shows an exit dialog; dismissing it calls
 * finishAfterVerify.
 */
package app.login.verify;

import android.app.Activity;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;
import psdk.ui.dialog.PassportDialogs;
import passport.ui.dialog.ConfirmDialog;

class SetPasswordCallback implements RequestCallback {
    final VerifyPhoneHelper owner;
    final PBActivity activity;

    SetPasswordCallback(VerifyPhoneHelper owner, PBActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailed(String code, String reason) {
        // Late results after the activity is gone are ignored.
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        AccountFlowHelper.hideKeyboard(activity);
        // Any dialog still showing is closed first, so only the failure dialog remains.
        activity.finishShowingDialog();
        PassportDialogs.showFailureDialog(activity, reason, new FinishAfterDismissListener(this));
    }

    @Override
    public void onNetworkError() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        AccountFlowHelper.hideKeyboard(activity);
        // A network error keeps the page open, so the password can be submitted again.
        PToast.toast(activity, R.string.psdk_net_err);
    }

    @Override
    public void onSuccess() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        AccountFlowHelper.hideKeyboard(activity);
        activity.dismissLoadingBar();
        // The flag is cleared only on success. The failure paths leave it as it was.
        LoginFlow.get().setThirdpartyLogin(false);
        activity.finishShowingDialog();

        Activity act = activity;
        // Leaving the page waits until this dialog is dismissed, through
        // ReturnAfterDismissListener.
        ConfirmDialog.showExitDialog(act,
                act.getString(R.string.psdk_verification_phone_comple_text1),
                new ReturnAfterDismissListener(this));
    }
}
