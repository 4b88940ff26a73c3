/*
 * Result callback for the token request started by VerifyEmailCodeFragment.bindWithToken. On
 * success it goes straight into the SMS verification step on the same VerifyPhoneHelper, passing
 * along the account and credential given at construction.
 */
package app.account.phone2;

import android.text.TextUtils;

import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import app.login.verify.ResultCallback;
import app.login.verify.VerifyPhoneHelper;
import psdk.ui.dialog.PassportDialogs;

class BindTokenCallback implements ResultCallback {
    final String account; final String credential;

    final VerifyEmailCodeFragment fragment; final VerifyPhoneHelper tokenRequest;

    BindTokenCallback(VerifyEmailCodeFragment fragment, VerifyPhoneHelper tokenRequest, String account, String credential) {
        this.fragment = fragment;
        this.tokenRequest = tokenRequest;
        this.account = account;
        this.credential = credential;
    }

    /**
     * A non-empty code shows the server message in a failure dialog. A null or empty code is
     * treated as a network failure and shows only a toast.
     */
    @Override
    public void onFailed(String code, String message) {
        fragment.activity.dismissLoadingBar();
        if (!TextUtils.isEmpty(code)) {
            PassportDialogs.showFailureDialog(fragment.activity, message, null);
        } else {
            PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onSuccess(String result) {
        this.tokenRequest.startVerifyWithSms(fragment.activity, this.account, this.credential);
    }
}
