/*
 * Refreshes the stored qencry cookie from a reply's data field, but only when the code is A00000
 * and data is non-empty. Other codes and network failures change nothing and notify no one.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

import app.util.CommonUtils2;

class SessionDataCallback implements ICallback<JSONObject> {
    final LoginManager2 session;

    SessionDataCallback(LoginManager2 session) {
        this.session = session;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String code = jsonObject.optString("code");
        if ("A00000".equals(code)) {
            String qencry = jsonObject.optString("data");
            if (!CommonUtils2.isEmpty(qencry)) {
                LoginManager2.getInstance().updateCookieQencry(qencry);
            }
        }
    }

    @Override
    public void onFailed(Object t) {
        // 失败时直接忽略
    }
}
