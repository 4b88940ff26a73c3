package com.iqiyi.passportsdk.login;

/**
 * Told when a login started by a page ends.
 */
public interface OnLoginSuccessListener<T> {
    void onLoginSuccess();

    void onLoginFailed();
}
