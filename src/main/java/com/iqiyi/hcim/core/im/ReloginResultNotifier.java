/*
 * Hands a relogin result and the relogin task's callback to processLoginResult; unlike the login
 * path, it never runs afterLogin.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;

class ReloginResultNotifier implements Runnable {
    final ReloginTask reloginTask;
    final Connector.LoginResult result;

    ReloginResultNotifier(ReloginTask reloginTask, Connector.LoginResult result) {
        this.reloginTask = reloginTask;
        this.result = result;
    }

    @Override
    public void run() {
        reloginTask.login.processLoginResult(result, reloginTask.callback);
    }
}
