/*
 * Result handler for binding a phone number. Each branch first checks that the activity is alive.
 * Failure and network error both clear the third-party-login flag and hide the loading bar;
 * failure then shows a dialog that finishes the page on dismiss, while a network error only
 * toasts. Success hides the keyboard and loading bar and shows a choice dialog naming the phone.
 * Its OK button goes through ConfirmDialogClickListener and the exit dialog to finishAfterVerify.
 */
package app.login.verify;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.account.ui.AccountFlowHelper;
import psdk.ui.dialog.PassportDialogs;
import passport.ui.dialog.ConfirmDialog;

class PhoneBindCallback implements RequestCallback {
    final VerifyPhoneHelper owner;
    final PBActivity activity;
    /**
     * Phone number shown in the success confirmation text.
     */
    final String phone;

    PhoneBindCallback(VerifyPhoneHelper owner, PBActivity activity, String phone) {
        this.owner = owner;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onFailed(String errorCode, String errorReason) {
        // Skips all UI work once the activity is no longer alive.
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        // The third-party-login flag is cleared on both failure paths. On success it stays set
        // until the user presses OK in the choice dialog.
        LoginFlow.get().setThirdpartyLogin(false);
        activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(activity, errorReason, new ExitDismissListener(this));
    }

    @Override
    public void onNetworkError() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        LoginFlow.get().setThirdpartyLogin(false);
        activity.dismissLoadingBar();
        PToast.toast(activity, R.string.psdk_net_err);
    }

    @Override
    public void onSuccess() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        // The keyboard is hidden before the dialog appears.
        AccountFlowHelper.hideKeyboard(activity);
        activity.dismissLoadingBar();
        // The confirm string is formatted with phone as its argument. Cancel is given a null
        // action, and only OK continues the flow.
        ConfirmDialog.buildChoiceDialog(activity,
                String.format(activity.getString(R.string.psdk_verification_phone_choice_confirm), phone),
                activity.getString(R.string.psdk_btn_cancel),
                null,
                activity.getString(R.string.psdk_btn_OK),
                new ConfirmDialogClickListener(this));
    }
}
