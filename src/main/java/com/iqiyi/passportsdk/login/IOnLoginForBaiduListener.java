package com.iqiyi.passportsdk.login;

/**
 * Told when the Baidu login ends.
 */
public interface IOnLoginForBaiduListener {
    void onLoginSuccess();

    void onLoginFail();
}
