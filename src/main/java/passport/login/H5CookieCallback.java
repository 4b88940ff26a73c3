/*
 * Handles the result of creating the H5 cookie. Success posts the login state with saveCookie,
 * while failure posts the user info captured at construction with the same flag.
 */
package passport.login;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.GetOtherAuthcookieCallback;

import app.util.PassportLog2;

class H5CookieCallback implements GetOtherAuthcookieCallback<String> {
    final LoginManager2 loginManager;
    final boolean saveCookie;
    final UserInfo userInfo;

    H5CookieCallback(LoginManager2 loginManager, boolean saveCookie, UserInfo userInfo) {
        this.loginManager = loginManager;
        this.saveCookie = saveCookie;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(String result) {
        PassportLog2.printLog("PBLoginMgr---> ", "create cookie for h5 successful");
        loginManager.postLoginState(saveCookie);
    }

    @Override
    public void onFailed(String error) {
        PassportLog2.printLog("PBLoginMgr---> ", "create cookie for h5 failed");
        // Failure is logged but not reported as an error; postUserInfo is called instead.
        loginManager.postUserInfo(userInfo, saveCookie);
    }
}
