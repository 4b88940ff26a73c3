/*
 * Reads an auth cookie response together with its headers. Code A00000 hands the Set-Cookie values
 * to the callback as success, any other code hands over the response msg as failure, and a
 * transport failure gives an empty message.
 */
package passport.login;

import com.iqiyi.passportsdk.external.http.IWithHeaderCallback;
import com.iqiyi.passportsdk.register.GetOtherAuthcookieCallback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class SetCookieCallback extends IWithHeaderCallback<JSONObject, Map<String, List<String>>> {
    final LoginManager2 loginManager;
    final GetOtherAuthcookieCallback callback;

    SetCookieCallback(LoginManager2 loginManager, GetOtherAuthcookieCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result, Map<String, List<String>> headers) {
        if ("A00000".equals(PsdkJsonUtils.readString(result, "code"))) {
            // An absent header gives null, which CookieListCallback treats as failure; callback is
            // used here without a null check.
            List<String> cookieList = headers.get("Set-Cookie");
            callback.onSuccess(cookieList);
        } else {
            String msg = PsdkJsonUtils.readString(result, "msg");
            callback.onFailed(msg);
        }
    }

    @Override
    public void onFailed(Object error) {
        callback.onFailed("");
    }
}
