/*
 * Receives the Set-Cookie values of an auth cookie request. A non-empty list goes to
 * LoginManager2's fetchCookiesAsync; anything else passes the callback and the error to
 * clearCookiesAndFail and logs the failure.
 */
package passport.login;

import com.iqiyi.passportsdk.register.GetOtherAuthcookieCallback;

import java.util.List;

import app.util.PassportLog2;

class CookieListCallback implements GetOtherAuthcookieCallback<List<String>> {
    final LoginManager2 loginManager;
    final GetOtherAuthcookieCallback callback;

    CookieListCallback(LoginManager2 loginManager, GetOtherAuthcookieCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<String> result) {
        // Null and empty lists both fail with a fixed message.
        if (result == null || result.size() == 0) {
            onFailed("response header without Set-cookie");
        } else {
            loginManager.fetchCookiesAsync(result, callback);
        }
    }

    @Override
    public void onFailed(String error) {
        loginManager.clearCookiesAndFail(callback, error);
        PassportLog2.printLog("PBLoginMgr---> ", "acquire authcookie2 failed");
    }
}
