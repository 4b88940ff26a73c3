/*
 * Receives the result of the SIM check started when the bind page opens. Success stores the token
 * on the fragment and sends the bind request with it, leaving the loading bar to that request.
 * Failure dismisses loading and shows manual entry.
 */
package app.account.phone;

import app.login.verify.ResultCallback;

/**
 * 本机号码检测的回调，成功后用返回结果绑定手机号
 */
class SetPhoneCallback implements ResultCallback {

    private final PhoneBindVerifyFragment phoneFragment;

    SetPhoneCallback(PhoneBindVerifyFragment phoneFragment) {
        this.phoneFragment = phoneFragment;
    }

    @Override
    public void onSuccess(String data) {
        phoneFragment.verifyToken = data;
        phoneFragment.bindPhoneNumber(phoneFragment.activity, data);
    }

    @Override
    public void onFailed(String code, String reason) {
        phoneFragment.activity.dismissLoadingBar();
        phoneFragment.showNormalVerify();
    }
}
