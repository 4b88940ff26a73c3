/*
 * Passport callback whose login, user-info-change and logout notifications all have empty bodies,
 * so receiving them has no effect.
 */
package com.iqiyi.pizza.login.adapter;

import com.iqiyi.passportsdk.external.PassportCallback;

public class LoginCallbackAdapter
        implements PassportCallback {

    @Override
    public void onLogin() {

    }

    @Override
    public void onLoginUserInfoChanged() {

    }

    @Override
    public void onLogout() {

    }
}
