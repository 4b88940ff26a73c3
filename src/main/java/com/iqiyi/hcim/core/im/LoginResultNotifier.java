/*
 * Hands a finished login's result and callback to processLoginResult. Then, only if the result's
 * code equals OK's code, it runs afterLogin with the login info's token and account.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;

class LoginResultNotifier implements Runnable {
    final LoginTask loginTask;
    final Connector.LoginResult loginResult;

    LoginResultNotifier(LoginTask loginTask, Connector.LoginResult result) {
        this.loginTask = loginTask;
        this.loginResult = result;
    }

    @Override
    public void run() {
        this.loginTask.login.processLoginResult(this.loginResult, this.loginTask.callback);
        if (Connector.LoginResult.OK.getCode().equals(this.loginResult.getCode())) {
            this.loginTask.login.afterLogin(this.loginTask.loginInfo.getToken(),
                    this.loginTask.loginInfo.getAccount());
        }
    }
}
