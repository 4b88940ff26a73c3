/*
 * Records a request's outcome in passport shared preferences: failure saves the cookie key under
 * LOGIN_OUT_INFO, and success removes that entry. The key therefore stays stored only while the
 * latest outcome seen here was a failure.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

import d.e.p.a.usercache.SharedPrefsUtils;

class LogoutCallback implements ICallback<JSONObject> {
    final LoginManager2 loginManager;
    final String cookieKey;

    LogoutCallback(LoginManager2 loginManager, String cookieKey) {
        this.loginManager = loginManager;
        this.cookieKey = cookieKey;
    }

    @Override
    public void onSuccess(JSONObject result) {
        clearLogoutInfo();
    }

    @Override
    public void onFailed(Object error) {
        saveLogoutInfo(cookieKey);
    }

    private void saveLogoutInfo(String cookieKey) {
        SharedPrefsUtils.putString("LOGIN_OUT_INFO", cookieKey, "com.iqiyi.passportsdk.SharedPreferences");
    }

    private void clearLogoutInfo() {
        SharedPrefsUtils.remove("LOGIN_OUT_INFO", "com.iqiyi.passportsdk.SharedPreferences");
    }
}
