package com.iqiyi.passportsdk.external;

/**
 * Tells the host app about login state changes.
 */
public interface PassportCallback {
    void onLogin();

    void onLogout();

    void onLoginUserInfoChanged();
}
