/*
 * Reacts to the end of a FingerSetupFlow on a PBActivity. Cancel and failure both hide the loading
 * bar, finish the finger login activity and show a toast, and fallback is treated exactly as
 * failure. Success hides the loading bar and hands the two values to FingerLoginHelper for
 * keystore registration.
 */
package app.login.finger;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

final class FingerSetupResultListener implements FingerSetupFlow.FingerSetupListener {
    final PBActivity activity;

    FingerSetupResultListener(PBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFallback() {
        onFailed();
    }

    @Override
    public void onCancel() {
        activity.dismissLoadingBar();
        FingerLoginHelper.finishFingerLoginActivity(activity);
        PToast.toast(activity, R.string.psdk_finger_set_cancel);
        PassportLog.d("FingerLoginHelper ", "finger auth cancel");
    }

    @Override
    public void onFailed() {
        activity.dismissLoadingBar();
        FingerLoginHelper.finishFingerLoginActivity(activity);
        PToast.toast(activity, R.string.psdk_finger_set_failed);
        PassportLog.d("FingerLoginHelper ", "finger auth failed");
    }

    @Override
    public void onSuccess(String value, String value2) {
        activity.dismissLoadingBar();
        PassportLog.d("FingerLoginHelper ", "finger auth success");
        // The values keep listener order: the public key and PERM string at step 0, or the
        // signature and null otherwise.
        FingerLoginHelper.registerIqiyiKeystore(activity, value, value2);
    }
}
