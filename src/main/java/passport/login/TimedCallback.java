/*
 * Handles a reply that may refresh or end the session and records when it was handled. An empty
 * code counts as a network error, a logout code logs out and reports failure, and any other code
 * updates the qencry cookie and reports success.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONObject;

import app.util.CommonUtils2;

import d.e.p.a.usercache.SharedPrefsUtils;

class TimedCallback implements ICallback<JSONObject> {
    final LoginManager2 session;
    final RequestCallback callback;
    final String timeKey;

    TimedCallback(LoginManager2 session, RequestCallback callback, String timeKey) {
        this.session = session;
        this.callback = callback;
        this.timeKey = timeKey;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String code = jsonObject.optString("code");
        if (CommonUtils2.isEmpty(code)) {
            if (null != callback) {
                callback.onNetworkError();
            }
            return;
        }

        if (session.isLogoutCode(code)) {
            session.performLogout(true);

            if (null != callback) {
                // The timestamp under timeKey is written only when a listener exists, on both the
                // logout and success paths, and before the listener runs; empty codes and network
                // errors leave it untouched.
                SharedPrefsUtils.putLong(timeKey, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                callback.onFailed(code, jsonObject.optString("msg"));
            }
        } else {
            String qencry = jsonObject.optString("data");
            if (!CommonUtils2.isEmpty(qencry)) {
                // Skipped when data is empty, yet success is still reported.
                session.updateCookieQencry(qencry);
            }
            if (null != callback) {
                SharedPrefsUtils.putLong(timeKey, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onFailed(Object o) {
        if (null != callback) {
            callback.onNetworkError();
        }
    }
}
