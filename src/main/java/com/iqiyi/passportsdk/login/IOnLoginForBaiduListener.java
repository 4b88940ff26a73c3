package com.iqiyi.passportsdk.login;

/**
 * Told when the Baidu login ends. LoginFlow holds it as its login listener.
 */
public abstract class IOnLoginForBaiduListener extends OnLoginSuccessListener {
    public abstract void onLoginFail();

    @Override
    public void onLoginFailed() {
        onLoginFail();
    }
}
