/*
 * Wraps a JSON callback so that a reply with code P00223 first stores environment-check details in
 * the LoginSession singleton. Every successful reply, whatever its code, is then forwarded
 * unchanged, and failures pass straight through.
 */
package passport.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import org.json.JSONObject;

class CheckEnvCallback implements ICallback<JSONObject> {
    final ICallback callback;
    final LoginManager2 session;

    CheckEnvCallback(LoginManager2 session, ICallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String code = jsonObject.optString("code");
        if ("P00223".equals(code)) {
            // The details sit two levels down, under data.data; if either level is missing nothing
            // is stored, and the reply is still forwarded.
            JSONObject data = PsdkJsonUtils.readObj(PsdkJsonUtils.readObj(jsonObject, "data"), "data");
            if (data != null) {
                CheckEnvResult result = new CheckEnvResult();
                result.setLevel(data.optInt("level"));
                result.setToken(data.optString("token"));
                result.setAuth_type(data.optInt("auth_type"));
                LoginSession.getInstance().setCheckEnvResult(result);
            }
        }

        callback.onSuccess(jsonObject);
    }

    @Override
    public void onFailed(Object o) {
        callback.onFailed(o);
    }
}
