/*
 * Handles the SMS code login reply, always recording the code and message in LoginStatInfo first.
 * A00000 with a data object stores the token via setUid and reports the auth cookie and new-user
 * flag, and P00908 reports login protection. Other outcomes report a failure message and send a
 * login-failed pingback.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;

import org.json.JSONObject;

import app.util.ErrorReporter;
import app.util.LoginPingback;
import app.util.LoginStatInfo;

class SmsLoginCallback implements ICallback<JSONObject> {
    final LoginManager2 loginManager;
    final LoginOrRegisterCallback callback;

    SmsLoginCallback(LoginManager2 loginManager, LoginOrRegisterCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // optString gives '' for missing keys, so a reply without a code takes the failure path.
        String code = result.optString("code");
        String msg = result.optString("msg");
        LoginStatInfo.getInstance().appendAll(code, msg, "cellphone_authcode_login");
        if ("A00000".equals(code)) {
            JSONObject dataObj = result.optJSONObject("data");
            // A00000 without a data object falls through to the failure handling below.
            if (dataObj != null) {
                String authCookie = dataObj.optString("authcookie");
                // A missing flag counts as a new user.
                boolean isNewUser = dataObj.optBoolean("isNewUser", true);
                String token = dataObj.optString("token");
                loginManager.setUid(token);
                if (callback != null) {
                    callback.onSuccess(authCookie, isNewUser);
                }
                return;
            }
        }
        // The early return skips the pingback, so protection is not counted as a failure unless
        // there is no callback.
        if ("P00908".equals(code) && callback != null) {
            callback.onLoginProtect(msg);
            return;
        }
        if (callback != null) {
            // these codes are passed on together with the message as "code#msg"
            String errMsg = ("P00182".equals(code) || "P00180".equals(code))
                    ? code + "#" + msg : msg;
            callback.onFailed(errMsg);
        }
        LoginPingback.sendLoginFailed("");
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onNetworkError();
        }
        ErrorReporter.reportError("", error, "cellphone_authcode_login");
    }
}
