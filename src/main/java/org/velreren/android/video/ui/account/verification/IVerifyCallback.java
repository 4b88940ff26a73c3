package org.velreren.android.video.ui.account.verification;

/**
 * The answer of a verification step: its result (a token, a phone number) or the failure.
 */
public interface IVerifyCallback {
    void onSuccess(String result);

    void onFailed(String code, String msg);
}
