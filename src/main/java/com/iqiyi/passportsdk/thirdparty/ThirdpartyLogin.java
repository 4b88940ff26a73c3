/*
 * Turns a carrier mobile token or a third-party account token into a passport session. The mobile
 * path exchanges the token for an authcookie and then logs in with that cookie. The third-party
 * path saves the token on the server and passes the result code to one ThirdpartyLoginCallback
 * method. Both paths end in PassportApi2.loginByAuthReal, and both read or write the shared
 * LoginFlow singleton: SIM operator, request URL, bind type, register-confirm token and the stored
 * third-party response.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.text.TextUtils;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceSaveAuthTokenTask;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import passport.core.PassportApi2;
import app.util.ErrorReporter;
import app.util.LoginStatInfo;
import app.util.LoginPingback;
import app.util.FingerPrintHelper;

import org.json.JSONObject;

public class ThirdpartyLogin {
    /**
     * The request depends on LoginFlow's SIM operator. Operator 1 uses the older endpoint, which
     * takes no carrier name. Operator 2 sends "CUCC", and any other value sends "CTCC". The mobile
     * login type is read once here so the nested callbacks can reuse it.
     */
    public static void getAuthcookieByMobileToken(final String mobileToken, final ICallback iCallback) {
        final String transMobileType = PsdkUtils.transMobileType();
        HttpRequest <JSONObject> authcookieByMobileToken = LoginFlow.get().getSimOperator() == 1 ?
                PL.getPassportApi().getAuthcookieByMobileToken(mobileToken, LoginManager.getInstance().getQC005(), FingerPrintHelper.getDefaultFingerPrint(), "1") :
                PL.getPassportApi().getAuthcookieByMobileTokenNew(
                        mobileToken,
                        LoginFlow.get().getSimOperator() == 2 ? "CUCC" : "CTCC",
                        LoginManager.getInstance().getQC005(),
                        FingerPrintHelper.getDefaultFingerPrint(),
                        "1");
        authcookieByMobileToken.callback(new ICallback<JSONObject>() {
            public void onFailed(Object obj) {
                iCallback.onFailed(obj);
                // The caller is told of the failure before the error is reported.
                ErrorReporter.reportError("", obj, "silent_login.action");
            }

            public void onSuccess(JSONObject jSONObject) {
                // A null body counts as a failure with a null reason, so the caller's onFailed
                // gets null instead of a code.
                if (jSONObject == null) {
                    onFailed(null);
                    return;
                }
                PassportLog.d("ThirdpartyLogin", jSONObject.toString());
                String readString = PsdkJsonUtils.readString(jSONObject, "code");
                String readString2 = PsdkJsonUtils.readString(jSONObject, "msg");
                // Code and message are recorded for statistics before any branching, whatever the
                // outcome.
                LoginStatInfo.getInstance().appendAll(readString, readString2, "silent_login.action");
                if ("A00000".equals(readString)) {
                    LoginPingback.sendVerifySuccess("");
                    // The authcookie login runs only for A00000 with a "data" key. A00000 without
                    // "data" falls through and reports "A00000" as a failure.
                    if (jSONObject.has("data")) {
                        // A missing authcookie becomes "", and it is still passed on to the login.
                        String optString = jSONObject.optJSONObject("data").optString("authcookie");
                        ThirdpartyLogin.loginByAuthForMobileLogin(optString, transMobileType, iCallback);
                        return;
                    }
                } else if ("P01118".equals(readString)) {
                    // For P01118 the register-confirm token is stored for a later confirmation
                    // step, or "" when there is no data object. The code is then still reported as
                    // a failure.
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    LoginFlow.get().setRegisterConfirmToken(optJSONObject != null ? optJSONObject.optString("token") : "");
                }
                // Every case except the authcookie path ends here, and the caller receives the raw
                // code string as the failure object.
                ICallback callback = iCallback;
                if (callback != null) {
                    callback.onFailed(readString);
                }
            }
        });
        // Callbacks are attached before the request is sent through the proxy. They run when it
        // completes.
        PassportApi2.getHttpProxy().request(authcookieByMobileToken);
    }

    /**
     * Maps each server code to exactly one callback method. Only A00000 makes a further network
     * call. For example, "P00801" stores msg as the QR verify tips and then calls onNewDevice.
     * P00180, P00182 and unrecognised codes send a failed-login pingback before calling back.
     */
    public static void handleResponse(String reqUrl, int loginType, String code, String msg, ThirdpartyLoginCallback thirdpartyLoginCallback) {
        String transLoginType = PsdkUtils.transLoginType(loginType);
        switch (code) {
            case "A00000":
                // A00000 means the server accepted the third-party token. The session is then
                // completed by qiyiLogin.
                qiyiLogin(transLoginType, thirdpartyLoginCallback);
                return;
            case "P00807":
                thirdpartyLoginCallback.onMustVerifyPhone();
                return;
            case "P00801":
                // The tips are stored before onNewDevice so the callback can read them from
                // LoginFlow.
                LoginFlow.get().setQrVerifyTips(msg);
                thirdpartyLoginCallback.onNewDevice();
                return;
            case "P00803":
                thirdpartyLoginCallback.onNewDeviceH5();
                return;
            case "P00908":
                thirdpartyLoginCallback.onProtect(msg);
                return;
            case "P00182":
            case "P00180":
                LoginPingback.sendLoginFailed("");
                thirdpartyLoginCallback.onRemoteSwitchOff(code, msg);
                return;
            case "P01118":
                thirdpartyLoginCallback.onShowRegisterDialog(code, msg);
                return;
            default:
                LoginPingback.sendLoginFailed("");
                thirdpartyLoginCallback.onFailed(code, msg);
                return;
        }
    }

    /**
     * Public entry point; it allows one P01119 repeat.
     */
    public static void login(final int source, final String ouid, final String ouname, final String atoken, final String expire, final String icon, final ThirdpartyLoginCallback thirdpartyLoginCallback) {
        login(source, ouid, ouname, atoken, expire, icon, thirdpartyLoginCallback, true);
    }

    private static void login(final int source, final String ouid, final String ouname, final String atoken, final String expire, final String icon, final ThirdpartyLoginCallback thirdpartyLoginCallback, final boolean retry) {
        // beforeLogin fires before any LoginFlow state is changed. The request URL and bind type
        // are then recorded in LoginFlow.
        thirdpartyLoginCallback.beforeLogin();
        String transLoginType = PsdkUtils.transLoginType(source);
        LoginFlow.get().setReqUrl("save_auth_token.action");
        LoginFlow.get().setThirdBtype(transLoginType);
        IfaceSaveAuthTokenTask ifaceSaveAuthTokenTask = new IfaceSaveAuthTokenTask();
        // The save-auth-token task supplies the URL, the parameters and the parser, so the
        // response is turned into a LoginResponse.
        PassportApi2.getHttpProxy().request(HttpRequest.create(UserInfo.LoginResponse.class).url(ifaceSaveAuthTokenTask.getUrl()).method(1).params(ifaceSaveAuthTokenTask.getNameValue(source, ouid, ouname, atoken, expire, icon)).parser(ifaceSaveAuthTokenTask).maxRetry(1).disableAddOtherParams().callback(new ICallback<UserInfo.LoginResponse>() {
            public void onFailed(Object obj) {
                ErrorReporter.reportError("", obj, "save_auth_token.action");
                // A failed request reaches the caller as an empty code and message.
                thirdpartyLoginCallback.onFailed("", "");
            }

            public void onSuccess(UserInfo.LoginResponse loginResponse) {
                // P01119 repeats the whole login once with the same arguments. The repeat calls
                // beforeLogin again.
                if (retry && "P01119".equals(loginResponse.code)) {
                    ThirdpartyLogin.login(source, ouid, ouname, atoken, expire, icon, thirdpartyLoginCallback, false);
                } else {
                    // With retry false, a second P01119 goes to handleResponse, which sends it to
                    // the default failure branch.
                    ThirdpartyLogin.handleResponse("save_auth_token.action", source, loginResponse.code, loginResponse.msg, thirdpartyLoginCallback);
                }
            }
        }));
    }

    /**
     * Adapts RequestCallback to ICallback. Both kinds of failure become onFailed(null), and
     * success passes null, so the caller only learns success or failure.
     */
    private static void loginByAuthForMobileLogin(String authcookie, String loginType, final ICallback iCallback) {
        PassportApi2.loginByAuthReal(authcookie, true, loginType, new RequestCallback() {
            public void onFailed(String code, String msg) {
                iCallback.onFailed(null);
            }

            public void onNetworkError() {
                iCallback.onFailed(null);
            }

            public void onSuccess() {
                iCallback.onSuccess(null);
            }
        });
    }

    private static void qiyiLogin(String loginType, final ThirdpartyLoginCallback thirdpartyLoginCallback) {
        // Logs in with cookie_qencry from the third-party response that LoginFlow holds, so that
        // response has to be filled before an A00000 reaches here.
        PassportApi2.loginByAuthReal(LoginFlow.get().getThirdLoginResponse().cookie_qencry, true, loginType, new RequestCallback() {
            public void onFailed(String code, String msg) {
                thirdpartyLoginCallback.onFailed(code, msg);
            }

            public void onNetworkError() {
                // A network error reaches the caller as an empty code and message.
                thirdpartyLoginCallback.onFailed("", "");
            }

            public void onSuccess() {
                // After login, each non-empty third-party field is copied onto the object returned
                // by user().getLoginResponse(). Empty fields leave that object's own value
                // unchanged.
                UserInfo.LoginResponse loginResponse = PassportApi2.user().getLoginResponse();
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().choose_content)) {
                    loginResponse.choose_content = LoginFlow.get().getThirdLoginResponse().choose_content;
                }
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().privilege_content)) {
                    loginResponse.privilege_content = LoginFlow.get().getThirdLoginResponse().privilege_content;
                }
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().accept_notice)) {
                    loginResponse.accept_notice = LoginFlow.get().getThirdLoginResponse().accept_notice;
                }
                if (!TextUtils.isEmpty(LoginFlow.get().getThirdLoginResponse().bind_type)) {
                    loginResponse.bind_type = LoginFlow.get().getThirdLoginResponse().bind_type;
                }
                thirdpartyLoginCallback.onSuccess();
            }
        });
    }
}
