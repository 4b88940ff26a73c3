/*
 * Runs a relogin on the executing thread, then posts the result to the login's UI handler, where
 * ReloginResultNotifier processes it with the callback.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;

class ReloginTask implements Runnable {
    final HCLogin login;
    final HCLogin.Callback callback;

    ReloginTask(HCLogin login, HCLogin.Callback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Connector.LoginResult result = login.reloginOnThread();
        login.uiThreadHandler.post(new ReloginResultNotifier(this, result));
    }
}
