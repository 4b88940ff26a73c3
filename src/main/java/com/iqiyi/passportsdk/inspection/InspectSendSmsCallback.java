package com.iqiyi.passportsdk.inspection;

/**
 * The answer to an SMS code request of the security check.
 */
public interface InspectSendSmsCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onVerifyUpSMS();

    void onNetworkError();
}
