/*
 * Registered by PizzaClient.initPassport as the passport callback. Its login, logout and
 * user-info-change hooks all do nothing.
 */
package com.iqiyi.pizza.login.passport;

import com.iqiyi.passportsdk.external.PassportCallback;

public class PassportCallbackImpl implements PassportCallback {
    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLoginUserInfoChanged() {

    }
}
