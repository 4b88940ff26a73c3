/*
 * Handles the login-info response. Code A00000 attaches the given cookie and completes login,
 * either directly or through loginAndFetchVip when the message is A00301; other codes and network
 * errors go to the request callback. With showLog set, the code and message are recorded in
 * LoginStatInfo and failures are sent as pingbacks.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;

import app.util.ErrorReporter;
import app.util.LoginPingback;
import app.util.LoginStatInfo;

class LoginResponseCallback2 implements ICallback<UserInfo.LoginResponse> {
    final LoginManager2 loginManager;
    final boolean showLog;
    final String cookie;
    final boolean isSms;
    final RequestCallback callback;

    LoginResponseCallback2(LoginManager2 loginManager, boolean showLog, String cookie, boolean isSms, RequestCallback callback) {
        this.loginManager = loginManager;
        this.showLog = showLog;
        this.cookie = cookie;
        this.isSms = isSms;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UserInfo.LoginResponse response) {
        // Empty defaults let a null response be recorded and reported with an empty code and
        // message.
        String code = "";
        String msg = "";
        if (response != null) {
            code = response.code;
            msg = response.msg;
        }
        if (showLog) {
            LoginStatInfo.getInstance().appendAll(code, msg, "info.action");
        }
        if (response != null && "A00000".equals(code)) {
            response.cookie_qencry = cookie;
            // A00301 is matched against msg, not code; in that case the callback is handed on
            // instead of being called here.
            if (!"A00301".equals(msg)) {
                loginManager.onLoginResponse(response, isSms);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                loginManager.loginAndFetchVip(response, isSms, null, callback);
            }
        } else {
            if (callback != null) {
                callback.onFailed(code, msg);
            }
            if (showLog) {
                // This also resets LoginStatInfo after sending what was recorded above.
                LoginPingback.sendLoginFailed("");
            }
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onNetworkError();
        }
        if (showLog) {
            ErrorReporter.reportError("", error, "info.action");
        }
    }
}
