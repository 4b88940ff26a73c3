package app.account.phone2;

import android.text.TextUtils;

import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import app.login.verify.ResultCallback;
import app.login.verify.VerifyPhoneHelper;
import psdk.ui.dialog.PassportDialogs;

/**
 * See {@link #onSuccess(String)} and {@link #onFailed(String, String)}.
 *
 */
class VerifyCallback implements ResultCallback {
    final VerifyCodeFragment fragment;
    final VerifyPhoneHelper loginHelper;

    VerifyCallback(VerifyCodeFragment fragment, VerifyPhoneHelper helper) {
        this.fragment = fragment;
        this.loginHelper = helper;
    }

    /**
     * Code "G00000" leads to the second inspect, other codes show a failure dialog, no code a network toast.
     */
    @Override
    public void onFailed(String code, String message) {
        fragment.activity.dismissLoadingBar();
        if ("G00000".equals(code)) {
            fragment.jumpToSecondInspect();
        } else if (!TextUtils.isEmpty(code)) {
            // Dismissing this dialog finishes the activity through DialogDismissListener.
            PassportDialogs.showFailureDialog(fragment.activity, message, new DialogDismissListener(this));
        } else {
            PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    /**
     * Continues with the SMS verification for the fragment's area code and phone number.
     */
    @Override
    public void onSuccess(String token) {
        // The token is not used; only the area code and phone number are passed on.
        loginHelper.startVerifyWithSms(fragment.activity, fragment.areaCode, fragment.phoneNumber);
    }
}
