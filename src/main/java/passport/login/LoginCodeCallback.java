/*
 * Turns a JSON reply into RequestCallback outcomes: a code accepted by session.isLogoutCode
 * becomes onFailed with the reply's msg, optionally after a full logout, and any other code
 * becomes onSuccess.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONObject;

import passport.core.PassportApi2;

class LoginCodeCallback implements ICallback<JSONObject> {
    final RequestCallback callback;
    final boolean clearOnFail;
    final LoginManager2 session;

    LoginCodeCallback(LoginManager2 session, boolean clearOnFailed, RequestCallback callback) {
        this.session = session;
        this.clearOnFail = clearOnFailed;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String code = jsonObject.optString("code");
        if (session.isLogoutCode(code)) {
            if (clearOnFail) {
                // The logout happens before onFailed is called.
                PassportApi2.logout(true);
            }
            callback.onFailed(code, jsonObject.optString("msg"));
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailed(Object o) {
        // The failure object is dropped, so the caller learns only of a network error.
        callback.onNetworkError();
    }
}
