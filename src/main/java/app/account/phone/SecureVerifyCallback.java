/*
 * Handles the one-key authorization. Success requests the code with the fragment's verifyToken and
 * action code 2, and failure dismisses loading and shows the failure dialog with the given reason.
 */
package app.account.phone;

import app.login.verify.ResultCallback;

/**
 * 一键验证的回调
 *
 */
class SecureVerifyCallback implements ResultCallback {

    private final PhoneBindVerifyFragment fragment;

    SecureVerifyCallback(PhoneBindVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data) {
        fragment.requestVerifyCode(fragment.verifyToken, 2, null);
    }

    @Override
    public void onFailed(String code, String reason) {
        fragment.activity.dismissLoadingBar();
        fragment.showFailure(reason);
    }
}
