/*
 * Result handler for a login request. Every outcome first checks that the activity is still alive
 * and then hides the loading bar. Failure shows a dialog that finishes the page when dismissed, a
 * network error only toasts and keeps the page, and success toasts and finishes.
 */
package app.login.verify;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.ui.dialog.PassportDialogs;

class LoginResultCallback implements RequestCallback {
    final VerifyPhoneHelper owner;
    final PBActivity activity;

    LoginResultCallback(VerifyPhoneHelper owner, PBActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailed(String code, String reason) {
        // Results can arrive after the page is gone, so each handler returns early unless the
        // owner reports the activity alive. This keeps dialogs and toasts off a dead activity.
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        // Dismissing this dialog finishes the activity through FinishDismissListener.
        PassportDialogs.showFailureDialog(activity, reason, new FinishDismissListener(this));
    }

    @Override
    public void onNetworkError() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        // The page stays open after a network error, so the user can try again.
        PToast.toast(activity, R.string.psdk_net_err);
    }

    @Override
    public void onSuccess() {
        if (!owner.isActivityAlive(activity)) {
            return;
        }
        activity.dismissLoadingBar();
        PToast.toast(activity, R.string.psdk_login_success);
        activity.finish();
    }
}
