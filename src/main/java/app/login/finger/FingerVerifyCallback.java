/*
 * Handles the result of a verification request made before finger login. Success hides the loading
 * bar, then either starts finger login for the stored account or finishes the outer login, as
 * toVerify decides. On failure, showError chooses a failure dialog whose dismissal finishes the
 * finger login activity through FingerDismissRetryListener. Otherwise an optional toast is shown
 * and the activity is finished at once.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.PingbackSender;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import psdk.ui.dialog.PassportDialogs;

final class FingerVerifyCallback implements RequestCallback {
    final PBActivity activity;
    final String account;
    final boolean showError;
    final boolean showToast;
    final boolean toVerify;

    FingerVerifyCallback(PBActivity activity, boolean toVerify, String account, boolean showError,
            boolean showToast) {
        this.activity = activity;
        this.toVerify = toVerify;
        this.account = account;
        this.showError = showError;
        this.showToast = showToast;
    }

    @Override
    public void onFailed(String code, String message) {
        this.activity.dismissLoadingBar();
        // QoS pingback 4 is sent with an empty code, whatever the failure code was.
        PingbackSender.sendQosPingback(4, "");
        // The return leaves finishing to the dialog's dismiss listener, so the activity stays open
        // until the user closes the dialog.
        if (this.showError) {
            PassportDialogs.showFailureDialog(this.activity, message, new FingerDismissRetryListener(this));
            return;
        }
        if (this.showToast) {
            PToast.toast(this.activity, message);
        }
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
    }

    @Override
    public void onNetworkError() {
        this.activity.dismissLoadingBar();
        // On a network error showError, not showToast, decides whether the toast appears, and the
        // activity is finished either way.
        if (this.showError) {
            PToast.toast(this.activity, R.string.psdk_net_err);
        }
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
    }

    @Override
    public void onSuccess() {
        this.activity.dismissLoadingBar();
        if (this.toVerify) {
            FingerLoginHelper.loginWithFinger(this.activity, this.account);
            return;
        }
        FingerLoginHelper.finishOuterLogin(this.activity);
    }
}
