/*
 * Handles the reply to a request that sends an SMS verification code. Every reply is first added
 * to the login statistics, handed to the VerifyInfo for its token and pin, and followed by a
 * verify pingback. The code then chooses the listener method, and a P00223 reply also stores
 * environment-check details in LoginSession before failure is reported. Network failures are
 * logged and reported before the listener hears of them.
 */
package passport.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import org.json.JSONObject;

import app.util.ErrorReporter;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.VerifyInfo;

class SmsCodeCallback implements ICallback<JSONObject> {
    final GetSmsCodeCallback callback;
    final VerifyInfo responseHandler;
    final LoginManager2 session;

    SmsCodeCallback(LoginManager2 session, VerifyInfo responseHandler, GetSmsCodeCallback callback) {
        this.session = session;
        this.responseHandler = responseHandler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String code = PsdkJsonUtils.readString(jsonObject, "code");
        String msg = PsdkJsonUtils.readString(jsonObject, "msg");
        LoginStatInfo.getInstance().appendAll(code, msg, "secure_send_cellphone_authcode");
        responseHandler.setTokenAndPin(code, msg);
        LoginPingback.sendVerifySuccess("");
        switch (code) {
            case "A00000":
                // The listener may be null, and every branch checks before calling it.
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case "P00174":
                if (callback != null) {
                    // P00174 leads to a separate path, onVerifyUpSMS, rather than to success or
                    // failure.
                    callback.onVerifyUpSMS();
                }
                break;
            case "P00223":
                // Parsed the same way as in CheckEnvCallback: the details sit under data.data and
                // are skipped if absent, while onFailed is still called.
                JSONObject data = PsdkJsonUtils.readObj(PsdkJsonUtils.readObj(jsonObject, "data"), "data");
                if (data != null) {
                    CheckEnvResult result = new CheckEnvResult();
                    result.setLevel(data.optInt("level"));
                    result.setToken(data.optString("token"));
                    result.setAuth_type(data.optInt("auth_type"));
                    LoginSession.getInstance().setCheckEnvResult(result);
                }
                if (callback != null) {
                    callback.onFailed(code, jsonObject.optString("msg"));
                }
                break;
            default:
                if (callback != null) {
                    callback.onFailed(code, jsonObject.optString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailed(Object t) {
        ErrorReporter.logError("", t);
        ErrorReporter.reportError("", t, "secure_send_cellphone_authcode");
        if (null != callback) {
            // Unlike the other callbacks here, this one passes the failure object on.
            callback.onNetworkError(t);
        }
    }
}
