/*
 * Stores the login response's cookies through LoginManager2, then posts LoginCompleteNotifier to
 * the UI handler, so the login state is posted afterwards with the same keepSession flag.
 */
package passport.login;

import com.iqiyi.passportsdk.model.UserInfo;

import app.util.CommonUtils2;

class LoginResponseTask implements Runnable {
    final LoginManager2 loginManager;
    final UserInfo userInfo;
    final boolean keepSession;

    LoginResponseTask(LoginManager2 loginManager, UserInfo userInfo, boolean keepSession) {
        this.loginManager = loginManager;
        this.userInfo = userInfo;
        this.keepSession = keepSession;
    }

    @Override
    public void run() {
        loginManager.setLoginCookies(userInfo.getLoginResponse());
        CommonUtils2.sUIHandler.post(new LoginCompleteNotifier(this));
    }
}
