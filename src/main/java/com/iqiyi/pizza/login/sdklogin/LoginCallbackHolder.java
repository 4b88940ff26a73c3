/*
 * Process-wide singleton holding the one LoginCallback that the QQ activities read when login
 * ends.
 */
package com.iqiyi.pizza.login.sdklogin;

public class LoginCallbackHolder {
    private static LoginCallbackHolder instance = new LoginCallbackHolder();

    public LoginCallback callback;

    public static LoginCallbackHolder getInstance() {
        return instance;
    }
}
