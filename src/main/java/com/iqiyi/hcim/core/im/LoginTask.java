/*
 * Runs a login on the executing thread, then posts the result to the login's UI handler, where
 * LoginResultNotifier processes it with the caller's callback.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.entity.ImDevice;
import com.iqiyi.hcim.entity.ImLoginInfo;

class LoginTask implements Runnable {
    final HCLogin login;
    final ImLoginInfo loginInfo;
    final ImDevice device;
    final HCLogin.Callback callback;

    LoginTask(HCLogin login, ImLoginInfo loginInfo, ImDevice device, HCLogin.Callback callback) {
        this.login = login;
        this.loginInfo = loginInfo;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Connector.LoginResult loginResult = login.loginOnThread(loginInfo, device);
        // Posting moves the callback and afterLogin work onto the handler's thread instead of this
        // worker.
        login.uiThreadHandler.post(new LoginResultNotifier(this, loginResult));
    }
}
