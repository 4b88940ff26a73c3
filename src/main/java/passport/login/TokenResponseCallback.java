/*
 * Handles a token response. On A00000 with a data object, the token is stored as the auth cookie
 * for action 2 or as the pending token for actions 4 and 5. Any embedded verifyPhoneResult is
 * copied into the LoginSession singleton before success is reported. Other codes report the code
 * and message, and network errors report a network error.
 */
package passport.login;

import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RequestCallback;

import org.json.JSONObject;

class TokenResponseCallback implements ICallback<JSONObject> {
    final LoginManager2 loginManager;
    final int actionType;
    final RequestCallback callback;

    TokenResponseCallback(LoginManager2 loginManager, int actionType, RequestCallback callback) {
        this.loginManager = loginManager;
        this.actionType = actionType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        String code = result.optString("code");
        // Success is reported for A00000 even without data, in which case nothing is stored.
        if ("A00000".equals(code)) {
            JSONObject dataObj = result.optJSONObject("data");
            if (dataObj != null) {
                String token = dataObj.optString("token");
                // Other action types store no token but still parse verifyPhoneResult, and a
                // missing token is stored as ''.
                switch (actionType) {
                    case 2:
                        loginManager.setAuthCookie(token);
                        break;
                    case 4:
                    case 5:
                        loginManager.setPendingToken(token);
                        break;
                }
                if (dataObj.has("verifyPhoneResult")) {
                    // optJSONObject returns null for a non-object value, which is then ignored.
                    JSONObject verifyJson = dataObj.optJSONObject("verifyPhoneResult");
                    if (verifyJson != null) {
                        VerifyPhoneResult verifyResult = new VerifyPhoneResult();
                        // Missing numbers become 0 and missing strings become ''.
                        verifyResult.newUser = verifyJson.optInt("newUser");
                        verifyResult.toBind = verifyJson.optInt("toBind");
                        verifyResult.notAllowBindOld = verifyJson.optInt("notAllowBindOld");
                        verifyResult.bind_type = verifyJson.optInt("bind_type");
                        verifyResult.accountType = verifyJson.optString("accountType");
                        verifyResult.name = verifyJson.optString("name");
                        LoginSession.getInstance().setVerifyPhoneResult(verifyResult);
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            // A reply without a code is reported with code ''.
            callback.onFailed(code, result.optString("msg"));
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onNetworkError();
        }
    }
}
