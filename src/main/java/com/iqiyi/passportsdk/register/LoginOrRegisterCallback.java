package com.iqiyi.passportsdk.register;

/**
 * The answer to an SMS login or registration: the token and whether the account is new, a
 * failure, the login protection, or no network.
 */
public interface LoginOrRegisterCallback {
    void onSuccess(String token, boolean isNewUser);

    void onFailed(String msg);

    void onLoginProtect(String msg);

    void onNetworkError();
}
