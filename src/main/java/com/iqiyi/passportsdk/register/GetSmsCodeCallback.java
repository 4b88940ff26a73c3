package com.iqiyi.passportsdk.register;

/**
 * The answer to an SMS code request: sent, a server failure, a picture or slide check first, an
 * upstream SMS to send instead, or no network. Pages implement either form of onNetworkError.
 */
public interface GetSmsCodeCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onNeedVcode(String tips);

    void onSlideVerification();

    void onVerifyUpSMS();

    default void onNetworkError(Object error) {
        onNetworkError();
    }

    default void onNetworkError() {
    }
}
