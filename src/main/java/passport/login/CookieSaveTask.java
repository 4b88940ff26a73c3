/*
 * Stores the received cookie list through LoginManager2 on the thread running the task. It then
 * posts CookieSuccessNotifier to the UI handler, so the caller hears of success only after
 * setCookies has returned.
 */
package passport.login;

import com.iqiyi.passportsdk.register.GetOtherAuthcookieCallback;

import java.util.List;

import app.util.CommonUtils2;
import app.util.PassportLog2;

class CookieSaveTask implements Runnable {
    final LoginManager2 loginManager;
    final List cookieList;
    final GetOtherAuthcookieCallback callback;

    CookieSaveTask(LoginManager2 loginManager, List cookieList, GetOtherAuthcookieCallback callback) {
        this.loginManager = loginManager;
        this.cookieList = cookieList;
        this.callback = callback;
    }

    @Override
    public void run() {
        loginManager.setCookies(cookieList);
        PassportLog2.printLog("PBLoginMgr---> ", "acquire authcookie2 successful");
        CommonUtils2.sUIHandler.post(new CookieSuccessNotifier(this));
    }
}
