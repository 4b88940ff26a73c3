/*
 * Handles the server reply to the finger setup request and finishes the activity on each outcome.
 * Success sends a click event, shows a toast, reports pay success and finishes. A network error
 * reports a pay failure with empty code and message and finishes. A server failure shows a dialog
 * whose dismissal, through DismissFinishListener, reports the failure and finishes.
 */
package app.login.finger;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.util.PingbackSender;
import psdk.ui.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

final class FingerSetupRequestCallback implements RequestCallback {
    final PBActivity activity;

    FingerSetupRequestCallback(PBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(activity, errorMessage, new DismissFinishListener(this, errorCode, errorMessage));
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        FingerLoginHelper.notifyPayFailed("", "");
        PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
        activity.finish();
    }

    @Override
    public void onSuccess() {
        activity.dismissLoadingBar();
        PingbackSender.click("", "open_fingerok");
        PToast.toast(activity, activity.getString(R.string.psdk_finger_set_success));
        FingerLoginHelper.notifyPaySuccess("success");
        activity.finish();

    }
}
