/*
 * Handles the server reply to a finger-binding request made from a phone page. Failures go to
 * FingerLoginHelper.verifyFingerForPaySms together with the page and countdown handler. A network
 * error hides the loading bar, shows a retry toast and finishes the finger login activity. Success
 * hides the loading bar and moves on to key generation.
 */
package app.login.finger;

import android.annotation.SuppressLint;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import app.phonelogin.CountDownHandler;

import account.ui.page.PhoneBaseFragment;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

final class FingerBindPageCallback implements RequestCallback {
    final PBActivity activity;
    final PhoneBaseFragment page;
    final CountDownHandler handler;

    FingerBindPageCallback(PBActivity activity, PhoneBaseFragment page, CountDownHandler handler) {
        this.activity = activity;
        this.page = page;
        this.handler = handler;
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        // The page and handler are passed through unchanged; this callback never uses them itself.
        FingerLoginHelper.verifyFingerForPaySms(this.activity, errorCode, errorMessage, this.page, this.handler);

    }

    @Override
    public void onNetworkError() {
        this.activity.dismissLoadingBar();
        PToast.toast(this.activity, R.string.psdk_tips_network_fail_and_try);
        FingerLoginHelper.finishFingerLoginActivity(this.activity);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onSuccess() {
        // The loading bar goes first, then generateFingerKey continues with the same activity.
        this.activity.dismissLoadingBar();
        FingerLoginHelper.generateFingerKey(this.activity);
    }
}
