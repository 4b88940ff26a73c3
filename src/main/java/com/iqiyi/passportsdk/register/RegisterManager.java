/*
 * Runs the passport SDK's network calls for phone binding, password changes, device verification
 * and fingerprint login. Each public method gathers the auth cookie, device fingerprint and any
 * flow token, builds a request, attaches an ICallback that reads the JSON "code", and hands the
 * request to the shared HTTP proxy. Callers get the outcome through a RequestCallback: "A00000"
 * leads to onSuccess, a transport failure to onNetworkError, and any other code to onFailed. The
 * singleton keeps tokens, challenges and flags in fields between calls, so a later step can read
 * what an earlier response stored; savePwd feeding modifyPwdByCaptcha is one such pair. Other
 * state goes to LoginFlow, LoginManager2 and the shared preferences.
 */
package com.iqiyi.passportsdk.register;

import android.text.TextUtils;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.internal.PsdkEncrypt;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerPassportUtils;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSelfKeytoreHelper;
import com.iqiyi.passportsdk.thirdparty.iface.IfaceThirdpartyNewDeviceTask;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginManager2;
import app.util.ErrorReporter;
import app.util.LoginStatInfo;
import app.util.LoginPingback;
import app.util.FingerPrintHelper;
import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.VerifyInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * The class is final and can only be built through getInstance, so every caller shares one copy of
 * the fields below. A stored value stays until a later setter or response handler overwrites it;
 * nothing here clears the fields when a flow ends.
 */
public final class RegisterManager {
    /**
     * Log tag used by PassportLog.d when the nested "fido" string in a response cannot be parsed
     * as JSON.
     */
    public static final String TAG = "RegisterManager--->";
    /**
     * Key of the token inside the nested env-check object. handleResultCode, verifyUserPhoneNew
     * and VerifyCallback all read it from response.data.data after a "P00223" reply.
     */
    public static final String TOKEN = "token";
    /**
     * Volatile, so the double-checked locking in getInstance never exposes a reference to a
     * half-constructed object to another thread.
     */
    private static volatile RegisterManager instance;
    /**
     * Only written and read through its own accessors in this class; no request method here
     * touches it.
     */
    private String base64SignResponse;
    /**
     * Challenge returned by the keystore pre-login and pre-registration requests. Both requests
     * reset it to "" before sending, so after a failed reply the getter returns "" instead of an
     * older challenge.
     */
    private String base64hanllenge;
    /**
     * Filled from three places: the refreshToken from envCheckRefreshToken, and the env-check
     * token after "P00223" in verifyUserPhoneNew or VerifyCallback. Its setter turns null or empty
     * into "", so after the first set it is never null.
     */
    private String inspectToken1;
    /**
     * Set only by handleResultCode on a "P00223" failure of userRegisterConfirm. It is reset to ""
     * before parsing, so a reply without the nested token leaves it empty.
     */
    private String inspectToken2;
    private String loginFingerResult;
    /**
     * Token taken from the data of a "P00915" reply to savePwd, then sent by modifyPwdByCaptcha.
     * That makes savePwd the step that must come first in the captcha flow.
     */
    private String modifyPwdByCaptchaToken;
    /**
     * Created lazily by getModifyPwdCall with ModifyPwdCall.create(0), unless a caller supplies
     * one through setModifyPwdCall first.
     */
    private ModifyPwdCall modifyPwdCall;
    /**
     * True only when a "needVerify" value of exactly 1 came back from preIqiyiFingerLogin or
     * requestFingerLogin. A missing key reads as 0 and gives false.
     */
    private boolean needVerify;
    /**
     * Sent by replacePhoneByCaptcha. In this class it is filled only through its setter, so
     * callers must set it before that request.
     */
    private String replacePhoneByCaptchaToken;
    private String sendSuccessEmail;
    /**
     * Holds the "session_id" from a "P00223" reply handled by VerifyCallback. The setter stores ""
     * for null or empty input.
     */
    private String sessionId;
    private String setMdeviceType;
    /**
     * The "uafRequest" value found inside the "fido" JSON string of replies to requestFingerLogin
     * and the four-argument preSetFinger.
     */
    private String uafResquest;
    private VerifyCenterInitResult verifyCenterInitResult;
    /**
     * Starts at 0, the same value as VERIFY_DEFAULT. It changes only through setVerifyPhone.
     */
    private int verifyPhone = 0;


    /**
     * The VERIFY_* constants take the distinct values 0 to 5, so any one of them fits in the int
     * kept by verifyPhone.
     */
    public static final int VERIFY_CLICK_DM = 1;

    public static final int VERIFY_OFFLINE_DEVICE = 2;

    public static final int VERIFY_DELETE_DEVICE = 3;

    public static final int VERIFY_SELECT_ACCOUNT = 4;

    public static final int VERIFY_CLICK_LP = 5;

    /**
     *默认
     */
    public static final int VERIFY_DEFAULT = 0;

    /**
     * Private, so that getInstance is the only way to get an instance.
     */
    private RegisterManager() {
    }

    /**
     * This helper and the two below forward to the callback only when it is non-null. Callers may
     * therefore pass null when they do not need to hear the outcome of a request.
     */
    private void callRequestCallbackFailed(final RequestCallback callback, String code, String msg) {
        if (null != callback) {
            callback.onFailed(code, msg);
        }
    }

    private void callRequestCallbackNetError(final RequestCallback callback) {
        if (null != callback) {
            callback.onNetworkError();
        }
    }

    private void callRequestCallbackSuccess(final RequestCallback callback) {
        if (null != callback) {
            callback.onSuccess();
        }
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static RegisterManager getInstance() {
        if (null == instance) {
            synchronized (RegisterManager.class) {
                if (null == instance) {
                    instance = new RegisterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the SIM operator code from LoginFlow to the label sent as simOperator by
     * envCheckRefreshToken. For example, 2 gives "CUCC", and 0 or any code other than 1 to 3 gives
     * "".
     */
    private String getOperator() {
        String str;
        switch (LoginFlow.get().getSimOperator()) {
            case 1:
                str = "CMCC";
                break;
            case 2:
                str = "CUCC";
                break;
            case 3:
                str = "CTCC";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Stores follow-up state for the failure codes of userRegisterConfirm, its only caller, before
     * that caller's onFailed runs. "P00223", "P00801" and "P00807" each save a token into
     * LoginFlow or this singleton; any other code only sends a failure pingback.
     */
    private void handleResultCode(String btype, String api, String code, String msg, JSONObject response) {
        switch (code) {
            case "P00223":
                JSONObject data = response.optJSONObject("data");
                // Clears both places first, so a "P00223" reply without the nested object leaves
                // null and "" behind instead of a token from an earlier attempt.
                LoginFlow.get().setSecondaryCheckEnvResult(null);
                getInstance().setInspectToken2(null);
                // The env data sits two levels down, under response.data.data. For example,
                // {"data":{"data":{"token":"t","level":2,"auth_type":1}}} stores a CheckEnvResult
                // with token "t" in LoginFlow and also puts "t" into inspectToken2.
                if (data != null && data.optJSONObject("data") != null) {
                    data = data.optJSONObject("data");
                    CheckEnvResult checkEnvResult = new CheckEnvResult();
                    checkEnvResult.token = data.optString(TOKEN);
                    checkEnvResult.setLevel(data.optInt("level"));
                    checkEnvResult.setAuth_type(data.optInt("auth_type"));
                    LoginFlow.get().setSecondaryCheckEnvResult(checkEnvResult);
                    getInstance().setInspectToken2(checkEnvResult.token);
                    return;
                }
                return;
            case "P00801":
                // Token, phone and area_code are read from the top level of the response, not from
                // "data". A missing or empty key becomes "" through readString.
                if (response != null) {
                    LoginFlow.get().setNewdevice_token(readString(response, "token", ""), true);
                    LoginFlow.get().setNewdevice_phone(readString(response, "phone", ""));
                    LoginFlow.get().setNewdevice_areaCode(readString(response, "area_code", ""));
                    return;
                }
                return;
            case "P00807":
                if (response != null) {
                    // For this code the must-verify token is the top-level "data" field read as a
                    // string. It is "" when that field is absent or empty.
                    LoginFlow.get().setMustverify_token(readString(response, "data", ""));
                    return;
                }
                return;
            default:
                LoginPingback.sendVerifyFailedDetail("", "", "");
                return;
        }
    }

    /**
     * Takes the support code that checkSupportFido reports and stores which fingerprint type may
     * be used. CommonUtils2.toInt defaults to 0, so non-numeric text lands in the default branch.
     * 1 turns on only FIDO and 2 turns on only keystore; anything else turns both off and sends a
     * pingback.
     */
    private void handleSupportResult(String result) {
        int resId = CommonUtils2.toInt(result, 0);
        // Stays 0 in the default branch, so a failed support check stores a check time of 0, while
        // codes 1 and 2 store the current time in milliseconds.
        long currentTime = 0;
        switch (resId) {
            case 1:
                currentTime = System.currentTimeMillis();
                PassportSpUtils.setOpenFidoLogin(true);
                PassportSpUtils.setOpenkeysotreLogin(false);
                PassportLog.d("FingerSDKLoginHelper-->", "support finger fido type finally");
                break;
            case 2:
                currentTime = System.currentTimeMillis();
                PassportSpUtils.setOpenkeysotreLogin(true);
                PassportSpUtils.setOpenFidoLogin(false);
                PassportLog.d("FingerSDKLoginHelper-->", "support finger keystore type finally");
                break;
            default:
                // Codes from 3 upward go into the pingback shifted down by 3. For example, result
                // "5" sends detail "2". Codes below 3, such as the 0 from unparseable text, give a
                // negative value and send the pingback without a detail.
                int result_id = resId - 3;
                if (result_id >= 0) {
                    FingerSDKLoginHelper.sendFingerPingback("1", String.valueOf(result_id));
                } else {
                    FingerSDKLoginHelper.sendFingerPingback("1");
                }
                PassportSpUtils.setOpenFidoLogin(false);
                PassportSpUtils.setOpenkeysotreLogin(false);
                PassportLog.d("FingerSDKLoginHelper-->", "support none type finally");
                break;
        }
        PassportSpUtils.setCheckFingerTime(currentTime);
    }

    /**
     * Handles the string that the third-party new-device task returns. "A00000" continues with an
     * auth-cookie login using the cookie saved from the third-party login. Any other result string
     * becomes the failure code passed to the caller, with a null message.
     */
    private void handleThirdpartyNewdeviceResult(String result, final RequestCallback requestCallback) {
        if ("A00000".equals(result)) {
            PassportApi2.loginByAuth(LoginFlow.get().getThirdLoginResponse().cookie_qencry, new RequestCallback() {
                // Both failure paths of the auth login are reported to the caller as
                // onNetworkError, so the server code and message from loginByAuth do not reach the
                // caller.
                public void onFailed(String code, String errorMsg) {
                    if (null != requestCallback) {
                        requestCallback.onNetworkError();
                    }
                }

                public void onNetworkError() {
                    if (null != requestCallback) {
                        requestCallback.onNetworkError();
                    }
                }

                public void onSuccess() {
                    // Copies four fields from the third-party login response kept in LoginFlow
                    // onto the current user's login response. This happens before the caller's
                    // onSuccess, so the caller already sees them there.
                    UserInfo.LoginResponse loginResponse = PassportApi2.user().getLoginResponse();
                    loginResponse.choose_content = LoginFlow.get().getThirdLoginResponse().choose_content;
                    loginResponse.privilege_content = LoginFlow.get().getThirdLoginResponse().privilege_content;
                    loginResponse.accept_notice = LoginFlow.get().getThirdLoginResponse().accept_notice;
                    loginResponse.bind_type = LoginFlow.get().getThirdLoginResponse().bind_type;
                    if (null != requestCallback) {
                        requestCallback.onSuccess();
                    }
                }
            });
        } else if (null != requestCallback) {
            requestCallback.onFailed(result, null);
        }
    }

    /**
     * Returns defaultValue for a null object, and also when the key is missing or maps to an empty
     * string, because optString returns "" in both of those cases.
     */
    private String readString(JSONObject object, String key, String defaultValue) {
        if (object == null) {
            return defaultValue;
        } else {
            String value = object.optString(key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
            return value;
        }
    }

    /**
     * Shared final step of bindLoginNew, switchLoginNew, thirdpartyRegNew and verifyAccountNew. It
     * parses the reply with LoginResponseParser(2); on "A00000" it sets verification state 1 and
     * stores the user through onGetUserInfo before notifying the caller. Any other code, or a null
     * parsed response, goes to onFailed and a failure pingback; a null response also records code
     * "-1" in the stats.
     */
    private void verificationPhone(HttpRequest<UserInfo.LoginResponse> request, final String bType, final String api, final RequestCallback requestCallback) {
        request.parser(new LoginResponseParser(2)).callback(new ICallback<UserInfo.LoginResponse>() {
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
                // Transport failures are reported to the error reporter under the api name, so
                // they can be told apart from each of the four endpoints.
                ErrorReporter.reportError("", error, api);
            }

            public void onSuccess(UserInfo.LoginResponse response) {
                if (response != null) {
                    LoginStatInfo.getInstance().appendAll(response.code, response.msg, api);
                    if ("A00000".equals(response.code)) {
                        LoginManager.getInstance().setVerificationState(1);
                        LoginManager.getInstance().onGetUserInfo(response, false);
                        LoginPingback.sendVerifySuccess("");
                        if (null != requestCallback) {
                            requestCallback.onSuccess();
                        }
                    } else {
                        if (null != requestCallback) {
                            requestCallback.onFailed(response.code, response.msg);
                        }
                        LoginPingback.sendVerifyFailedDetail("", "", "");
                    }

                } else {
                    if (null != requestCallback) {
                        requestCallback.onFailed(null, null);
                    }
                    LoginStatInfo.getInstance().appendAll("-1", "otherError", api);
                    LoginPingback.sendVerifyFailedDetail("", "", "");
                }
            }
        });
        // Sent only after the parser and callback are attached to the request, because the proxy
        // delivers the reply through that callback.
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Sends the bind-login request with the must-verify token from LoginFlow. The auth cookie is
     * attached only when a user is logged in, and is "" otherwise. The verify record and the begin
     * pingback are started before the request, so the stats that verificationPhone appends belong
     * to this api.
     */
    public void bindLoginNew(String area, String number, String code, String password, final RequestCallback requestCallback) {
        String authcookie = "";
        if (PassportApi2.isLogin()) {
            authcookie = PassportUtils.getAuthcookie();
        }
        final String bType = LoginFlow.get().getThirdBtype();
        final String api = "bind_login.action";
        VerifyInfo.getInstance().initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        verificationPhone(PL.getPassportApi().bindLoginNew(LoginFlow.get().getMustverify_token(), 1, area, number, code, password, LoginManager.getInstance().getQC005(), 26, authcookie), bType, api, requestCallback);
    }

    /**
     * Binds a phone number. A logged-in user supplies the auth cookie and accept_notice; otherwise
     * the must-verify token from LoginFlow is used. Unlike bindPhoneNew, it URL-encodes the SMS
     * code, the encrypted password, the fingerprint and the token with CommonUtils2.encoding
     * before building the request.
     */
    public void bindPhone(boolean isRegister, String areaCode, final String phone, String smsCode, String pwd, final RequestCallback requestCallback) {
        String userAuthCookie = "";
        String accept_notice = "";
        String token = "";
        if (PassportApi2.isLogin()) {
            userAuthCookie = PassportUtils.getAuthcookie();
            accept_notice = PassportApi2.user().getLoginResponse().accept_notice;
        } else {
            token = LoginFlow.get().getMustverify_token();
        }
        int bindType;
        // Bind type 26 is sent for registration and 3 otherwise, as a decimal string.
        if (isRegister) {
            bindType = 26;
        } else {
            bindType = 3;
        }
        String mustVerifyToken = "";
        // The must-verify token takes precedence. The new-device token is used only when there is
        // no must-verify token and LoginFlow still needs device verification; otherwise "" is
        // sent. A logged-in user always has token "" here, so only the device branch can apply to
        // them.
        if (!TextUtils.isEmpty(token)) {
            mustVerifyToken = CommonUtils2.encoding(token);
        } else if (LoginFlow.get().isNeedVerifyDevice()) {
            mustVerifyToken = CommonUtils2.encoding(LoginFlow.get().getNewdevice_token());
        }

        HttpRequest<JSONObject> request = PL.getPassportApi().bindPhoneNumber(areaCode, phone,
                userAuthCookie, CommonUtils2.encoding(smsCode), "1",
                CommonUtils2.encoding(PsdkEncrypt.encrypt(pwd)),
                CommonUtils2.encoding(FingerPrintHelper.getDefaultFingerPrint()), accept_notice, String.valueOf(bindType), mustVerifyToken
        );
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            // On "A00000" a logged-in user gets a cloned UserInfo with the new phone, bind_type
            // "3" and, if present, the new cookie, which then replaces the current user. A
            // logged-out user is logged in with the returned cookie, and that login reports to the
            // same callback. The cookie stays null when the reply has no data.
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                if ("A00000".equals(code)) {
                    String authcookie = null;
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        authcookie = data.optString("authcookie");
                    }

                    if (PassportApi2.isLogin()) {
                        UserInfo user = PassportApi2.cloneUserInfo();
                        user.getLoginResponse().phone = phone;
                        user.getLoginResponse().bind_type = "3";
                        if (!CommonUtils2.isEmpty(authcookie)) {
                            user.getLoginResponse().cookie_qencry = authcookie;
                        }

                        PassportApi2.setCurrentUser(user);
                        if (null != requestCallback) {
                            requestCallback.onSuccess();
                        }
                    } else {
                        PassportApi2.loginByAuth(authcookie, requestCallback);
                    }
                } else if (null != requestCallback) {
                    requestCallback.onFailed(code, jsonObject.optString("msg"));
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Same choice of token and bind type as bindPhone, but every value is passed unencoded, and
     * userCenterUid is added. The outcome is recorded in LoginStatInfo under
     * "direct_bind_phone.action", and a logged-out user is logged in through loginByAuthReal.
     */
    public void bindPhoneNew(boolean isRegister, String areaCode, final String phone, String smsCode, String userCenterUid, String pwd, final RequestCallback requestCallback) {
        String userAuthCookie = "";
        String accept_notice = "";
        String token = "";
        if (PassportApi2.isLogin()) {
            userAuthCookie = PassportUtils.getAuthcookie();
            accept_notice = PassportApi2.user().getLoginResponse().accept_notice;
        } else {
            token = LoginFlow.get().getMustverify_token();
        }
        int bindType;
        if (isRegister) {
            bindType = 26;
        } else {
            bindType = 3;
        }
        String mustVerifyToken = "";
        if (!TextUtils.isEmpty(token)) {
            mustVerifyToken = token;
        } else if (LoginFlow.get().isNeedVerifyDevice()) {
            mustVerifyToken = LoginFlow.get().getNewdevice_token();
        }
        // Read when the request is built, not when the reply arrives, so the login that follows
        // uses the third-party bType that was current when the call was made.
        final String bindLoginType = LoginFlow.get().getThirdBtype();
        HttpRequest<JSONObject> request = PL.getPassportApi().bindPhoneNumberNew(areaCode, phone,
                smsCode, userAuthCookie, userCenterUid, "1",
                PsdkEncrypt.encrypt(pwd),
                FingerPrintHelper.getDefaultFingerPrint(), accept_notice, String.valueOf(bindType), mustVerifyToken
        );
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
                ErrorReporter.reportError("", error, "direct_bind_phone.action");
            }

            public void onSuccess(JSONObject jsonObject) {
                String code = PsdkJsonUtils.readString(jsonObject, "code");
                String msg = PsdkJsonUtils.readString(jsonObject, "msg");
                LoginStatInfo.getInstance().appendAll(code, msg, "direct_bind_phone.action");
                if ("A00000".equals(code)) {
                    String authcookie = null;
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        authcookie = data.optString("authcookie");
                    }

                    if (PassportApi2.isLogin()) {
                        UserInfo user = PassportApi2.cloneUserInfo();
                        user.getLoginResponse().phone = phone;
                        user.getLoginResponse().bind_type = "3";
                        if (!CommonUtils2.isEmpty(authcookie)) {
                            user.getLoginResponse().cookie_qencry = authcookie;
                        }

                        PassportApi2.setCurrentUser(user);
                        if (null != requestCallback) {
                            requestCallback.onSuccess();
                        }
                    } else {
                        // The captured bind type goes to loginByAuthReal together with true. That
                        // login, not this method, calls the caller's success or failure.
                        PassportApi2.loginByAuthReal(authcookie, true, bindLoginType, requestCallback);
                    }
                } else {
                    if (null != requestCallback) {
                        requestCallback.onFailed(code, msg);
                    }
                    LoginPingback.sendVerifyFailedDetail("", "", "");
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }


    /**
     * Checks whether the server still has this user's fingerprint registered. If local fingerprint
     * support is unavailable, no request is sent: the stored check code, auth type and available
     * sign are cleared, and the caller gets onFailed with empty code and message. Otherwise
     * finger_type is 1 when isFidoEnable is true and 2 when it is false.
     */
    public void checkIfSetFinger(final RequestCallback requestCallback) {
        if (!PassportSpStore.isLocalFingerAvailed()) {
            PassportSpUtils.setUserFingerCheckCode("");
            setSelfFingerAuthType(0);
            FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
            callRequestCallbackFailed(requestCallback, "", "");
            return;
        }
        String authcookie = PassportUtils.getAuthcookie();
        int finger_type = 1;
        if (!getInstance().isFidoEnable()) {
            finger_type = 2;
        }
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().checkIfSetFingerAlready(authcookie, finger_type);
        httpRequest.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
                callRequestCallbackNetError(requestCallback);
            }

            public void onSuccess(JSONObject response) {
                String code = PsdkJsonUtils.readString(response, "code");
                String msg = PsdkJsonUtils.readString(response, "msg");
                JSONObject data = PsdkJsonUtils.readObj(response, "data");
                int auth_type = PsdkJsonUtils.readInt(data, "auth_type");
                // The code and auth_type are stored before the result is checked, so even a failed
                // check updates both preferences.
                PassportSpUtils.setUserFingerCheckCode(code);
                setSelfFingerAuthType(auth_type);
                // Fingerprint login counts as available only when the server answers "A00000" and
                // the local private-key check also passes. Either one failing saves false and
                // reports the server's code and message.
                if ("A00000".equals(code) && FingerSelfKeytoreHelper.checkUserPrivateKey()) {
                    FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                    callRequestCallbackSuccess(requestCallback);
                } else {
                    FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
                    callRequestCallbackFailed(requestCallback, code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * Changes the password of the logged-in user. The new password and the user's phone are
     * encrypted, and newPwd2 is sent as given. VerifyCallback handles the reply. The request URL
     * is returned right away, before any response arrives.
     */
    public String chpasswd(String oldPwd, String newPwd, String newPwd2, int vcodeType, final RequestCallback requestCallback) {
        HttpRequest<JSONObject> request = PL.getPassportApi().chpasswd(oldPwd, PassportUtils.getAuthcookie(), "1.1", newPwd2, PsdkEncrypt.encrypt(newPwd), PassportUtils.getUserPhoneAreaCode(), PsdkEncrypt.encrypt(PassportUtils.getUserPhone()), vcodeType, 1, LoginManager.getInstance().getQC005(), FingerPrintHelper.getDefaultFingerPrint());
        request.callback(new VerifyCallback(requestCallback));
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }


    /**
     * pinVerify 1 selects bType "pfg_fido" and any other value selects "pfg_keystore".
     * ConfirmLoginCallback later passes that bType to loginByAuthReal when the server returns an
     * auth cookie.
     */
    public void confirmFingerLogin(String signResponse, String challenge, int pinVerify, String transContext, final RequestCallback requestCallback) {
        final String bType;

        if (pinVerify == 1) {
            bType = "pfg_fido";
        } else {
            bType = "pfg_keystore";
        }
        final String api = "response.action";
        HttpRequest<JSONObject> request = PL.getPassportApi().confirmFingerLogin(signResponse, challenge, pinVerify, transContext);
        request.callback(new ConfirmLoginCallback(requestCallback, bType, api));
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Unlike confirmFingerLogin, this starts the verify record and the begin pingback under
     * "ks_response.action" before sending, so ConfirmLoginCallback's stats and pingbacks attach to
     * that api.
     */
    public void confirmLoginByIqiyiFinger(String signResponse, String challenge, String transContext, final RequestCallback requestCallback) {
        final String bType = "pfg_iqiyi_keystore";
        final String api = "ks_response.action";
        VerifyInfo.getInstance().initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        HttpRequest<JSONObject> request = PL.getPassportApi().confirmIqiyiKeystoreingerLogin(signResponse, challenge, transContext);
        request.callback(new ConfirmLoginCallback(requestCallback, bType, api));
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Returns without a request when there is no auth cookie. Neither callback body does anything,
     * so this method gives no outcome to any caller.
     */
    public void delFinger() {
        String authcookie = PassportUtils.getAuthcookie();
        if (CommonUtils2.isEmpty(authcookie)) {
            return;
        }
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().delFinger(authcookie);
        httpRequest.callback(new ICallback<JSONObject>() {

            @Override
            public void onFailed(Object error) {
            }

            @Override
            public void onSuccess(JSONObject response) {

            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * Asks the server for a refresh token after an env check. The timestamp is whole seconds: for
     * example, 12345 ms since the epoch gives "12". Success needs both "A00000" and a "data"
     * object. A reply with "A00000" but no data goes to onFailed with code "A00000".
     */
    public void envCheckRefreshToken(String verifiedToken, final int bizType, final RequestCallback callback) {
        String authcookie = PassportUtils.getAuthcookie();
        String qictx = LoginManager.getInstance().getQC005();
        String agentType = PassportApi2.getter().getAgentType();
        String qyId = CommonUtils2.getQyId();
        String deviceFingerPrint = FingerPrintHelper.getDefaultFingerPrint();
        String timestampSecond = String.valueOf((System.currentTimeMillis() / 1000));
        String simOperator = getOperator();

        HttpRequest<JSONObject> request = PL.getPassportApi().envCheckRefreshToken(verifiedToken, authcookie, simOperator, qictx, bizType, agentType, qyId, deviceFingerPrint, timestampSecond, "1.0");
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                if (null != callback) {
                    callback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = PsdkJsonUtils.readString(jsonObject, "code");
                String msg = PsdkJsonUtils.readString(jsonObject, "msg");

                if ("A00000".equals(code)) {
                    JSONObject data = PsdkJsonUtils.readObj(jsonObject, "data");
                    if (data != null) {
                        String refreshToken = PsdkJsonUtils.readString(data, "refreshToken");

                        // The refresh token goes into inspectToken1, whose setter stores "" when
                        // the key is missing, before the caller's onSuccess runs.
                        getInstance().setInspectToken1(refreshToken);
                        callRequestCallbackSuccess(callback);
                        return;
                    }
                }

                callRequestCallbackFailed(callback, code, msg);
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Resets a forgotten password. Both the new password and veriToken are encrypted, while oldPwd
     * and mailCode are sent as given. VerifyCallback handles the reply, and the URL is returned
     * without waiting for it.
     */
    public String findPasswd(String oldPwd, String newPwd, String mailCode, String veriToken, int vcodeType, final RequestCallback requestCallback) {
        HttpRequest<JSONObject> request = PL.getPassportApi().findPasswd(PsdkEncrypt.encrypt(newPwd), oldPwd, mailCode, PsdkEncrypt.encrypt(veriToken), vcodeType, 1, LoginManager.getInstance().getQC005(), "1.1");
        request.callback(new VerifyCallback(requestCallback));
        PassportApi2.getHttpProxy().request(request);
        return request.getUrl();
    }

    public String getBase64SignResponse() {
        return base64SignResponse;
    }

    public String getBase64hanllenge() {
        return base64hanllenge;
    }

    /**
     * This token lives in LoginManager2's pending cookie, so it shares storage with anything else
     * that reads or writes that cookie.
     */
    public String getInspectHelpToken() {
        return LoginManager2.getInstance().getPendingCookie();
    }

    public String getInspectToken1() {
        return inspectToken1;
    }

    public String getInspectToken2() {
        return inspectToken2;
    }

    public String getLoginFingerResult() {
        return loginFingerResult;
    }

    public String getModifyPwdByCaptchaToken() {
        return modifyPwdByCaptchaToken;
    }

    /**
     * Creates the call with ModifyPwdCall.create(0) on first use and returns that same object
     * afterwards, unless setModifyPwdCall replaces it.
     */
    public ModifyPwdCall getModifyPwdCall() {
        if (null == modifyPwdCall) {
            modifyPwdCall = ModifyPwdCall.create(0);
        }
        return modifyPwdCall;
    }

    /**
     * Reads LoginManager2's auth cookie. setModifyPwdToken writes the same slot, so setting one
     * changes the other.
     */
    public String getModifyPwdToken() {
        return LoginManager2.getInstance().getAuthCookie();
    }

    public String getReplacePhoneByCaptchaToken() {
        return replacePhoneByCaptchaToken;
    }

    /**
     * Backed by LoginManager2's pending token, the same slot that setReplacePhoneToken writes.
     */
    public String getReplacePhoneToken() {
        return LoginManager2.getInstance().getPendingToken();
    }

    /**
     * Read from preferences, not from a field. It reports the auth_type last stored by
     * checkIfSetFinger, 3 after regIqiyiKeystore succeeds, or whatever setSelfFingerAuthType last
     * wrote.
     */
    public int getSelfFingerAuthType() {
        return PassportSpUtils.getUserRegFingerType();
    }

    public String getSendSuccessEmail() {
        return sendSuccessEmail;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSetMdeviceType() {
        return setMdeviceType;
    }

    /**
     * Same as getSmsCodeWithSlideToken with an empty slide token.
     */
    public void getSmsCode(int method, final String mobile, final String areaCode, final GetSmsCodeCallback getSmsCodeCallback) {
        getSmsCodeWithSlideToken(method, mobile, areaCode, "", getSmsCodeCallback);
    }

    public void getSmsCodeWithSlideToken(int method, final String mobile, final String areaCode, String slideToken, final GetSmsCodeCallback getSmsCodeCallback) {
        // Delegates to LoginManager2.requestSmsCode, passing "" as the argument between areaCode
        // and the slide token.
        LoginManager2.getInstance().requestSmsCode(method, mobile, areaCode, "", slideToken, getSmsCodeCallback);
    }

    public String getUafResquest() {
        return uafResquest;
    }

    public VerifyCenterInitResult getVerifyCenterInitResult() {
        return verifyCenterInitResult;
    }

    public int getVerifyPhone() {
        return verifyPhone;
    }

    /**
     * Returns LoginManager2's isLoginInProgress value. checkIfSetFinger uses this result to choose
     * finger_type 1 or 2.
     */
    public boolean isFidoEnable() {
        return LoginManager2.getInstance().isLoginInProgress();
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    /**
     * Turns off fingerprint login of the given type. Success is decided only by a non-empty "fido"
     * string under "data"; the server code is not compared. A reply without that string goes to
     * onFailed with whatever code and message it carries.
     */
    public void logoutFinger(int type, final RequestCallback requestCallback) {
        String authcookie = PassportUtils.getAuthcookie();
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().logoutFinger(authcookie, type);
        httpRequest.callback(new ICallback<JSONObject>() {

            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                String msg = response.optString("msg");

                JSONObject data = response.optJSONObject("data");
                String uid = data != null ? data.optString("fido") : "";
                if (!CommonUtils2.isEmpty(uid)) {
                    if (null != requestCallback) {
                        requestCallback.onSuccess();
                        return;
                    }
                }
                if (null != requestCallback) {
                    requestCallback.onFailed(code, msg);
                }

            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * Sets a new password after a captcha. It sends the token that savePwd stored on "P00915", so
     * it relies on that step having run first. On "A00000" with any data object it replaces the
     * auth cookie with data.authcookie, which is "" if that key is absent.
     */
    public void modifyPwdByCaptcha(String pwd, String capthca, final RequestCallback requestCallback) {
        String authcookie = "";
        if (PassportApi2.isLogin()) {
            authcookie = PassportUtils.getAuthcookie();
        }
        String token = getInstance().getModifyPwdByCaptchaToken();
        String encrypt = PsdkEncrypt.encrypt(pwd);
        HttpRequest<JSONObject> request = PL.getPassportApi().modifyPasswordByCaptcha(authcookie, capthca, token, encrypt);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject object) {
                if ("A00000".equals(object.optString("code"))) {
                    JSONObject dataobj = object.optJSONObject("data");
                    if (dataobj != null) {
                        String authcookie = dataobj.optString("authcookie");
                        LoginManager.getInstance().setAuthcookie(authcookie);
                    }

                    if (null != requestCallback) {
                        requestCallback.onSuccess();
                    }
                } else if (null != requestCallback) {
                    requestCallback.onFailed(object.optString("code"), object.optString("msg"));
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * First step of keystore fingerprint login. It clears the stored challenge, starts the verify
     * record and login tracking under "ks_request.action", and sends transContext. On "A00000" it
     * stores the challenge and needVerify, which is true only for a value of 1, before calling
     * onSuccess. Failures are pingbacked and reported.
     */
    public void preIqiyiFingerLogin(String transContext, final RequestCallback callback) {
        setBase64hanllenge("");
        final String api = "ks_request.action";
        final String bType = "pfg_iqiyi_keystore";
        VerifyInfo.getInstance().initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        LoginPingback.startLoginTracking("", bType);
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().preIqiyiKeystoreFingerLogin(transContext);
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                callRequestCallbackNetError(callback);
                ErrorReporter.logError("", error);
                ErrorReporter.reportError("", error, api);
            }

            @Override
            public void onSuccess(JSONObject object) {
                String code = PsdkJsonUtils.readString(object, "code");
                String msg = PsdkJsonUtils.readString(object, "msg");
                LoginStatInfo.getInstance().appendAll(code, msg, api);
                if ("A00000".equals(code)) {
                    LoginPingback.sendVerifySuccess("");
                    JSONObject data = PsdkJsonUtils.readObj(object, "data");
                    String challenge = PsdkJsonUtils.readString(data, "challenge");
                    int exception = PsdkJsonUtils.readInt(data, "needVerify");
                    setBase64hanllenge(challenge);
                    setNeedVerify(exception == 1);
                    callRequestCallbackSuccess(callback);
                } else {
                    LoginPingback.sendVerifyFailedDetail("", code, msg);
                    callRequestCallbackFailed(callback, code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * Gets the challenge needed to register a keystore fingerprint for the logged-in user. The
     * challenge is cleared first. The reply's code and message go to the verify record through
     * setTokenAndPin whether or not the request succeeds. On "A00000" the new challenge is stored
     * before the caller's onSuccess.
     */
    public void preRegIqiyiKeystore(String transContext, final RequestCallback callback) {
        setBase64hanllenge("");
        String userAuthCookie = PassportUtils.getAuthcookie();
        final String api = "ks_init.action";
        final String bType = "pfg_iqiyi_keystore";
        final VerifyInfo verifyRecord = VerifyInfo.getInstance();
        verifyRecord.initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        HttpRequest<JSONObject> request = PL.getPassportApi().preRegIqiyiKeystore(userAuthCookie, transContext);
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                callRequestCallbackNetError(callback);
                ErrorReporter.logError("", error);
            }

            public void onSuccess(JSONObject jsonObject) {
                String code = PsdkJsonUtils.readString(jsonObject, "code");
                String msg = PsdkJsonUtils.readString(jsonObject, "msg");
                verifyRecord.setTokenAndPin(code, msg);
                if ("A00000".equals(code)) {
                    LoginPingback.sendVerifySuccess("");
                    JSONObject data = PsdkJsonUtils.readObj(jsonObject, "data");
                    String challenge = PsdkJsonUtils.readString(data, "challenge");
                    setBase64hanllenge(challenge);
                    callRequestCallbackSuccess(callback);
                } else {
                    LoginPingback.sendVerifyFailedDetail("", code, msg);
                    callRequestCallbackFailed(callback, code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Sets the LoginFlow finger-flow flag to false, then runs the four-argument preSetFinger with
     * fingerType 1.
     */
    public void preSetFinger(String transContext, int pintype, final RequestCallback requestCallback) {
        LoginFlow.get().setIqiyiFingerFlow(false);
        preSetFinger(transContext, pintype, 1, requestCallback);
    }

    /**
     * Asks the server which fingerprint type it supports, sending the current time in
     * milliseconds. Only an "A00000" reply with a non-empty data.fido string continues. That
     * string is parsed as JSON and its uafRequest goes to checkSupportFido, whose result
     * handleSupportResult saves. Every other outcome leaves the stored preferences as they were.
     */
    public void queryServerAndLocalFingerVerifyType() {
        String timeNow = String.valueOf(System.currentTimeMillis());
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().queryServerFingerVerifyType(timeNow);
        httpRequest.callback(new ICallback<JSONObject>() {

            @Override
            public void onFailed(Object error) {
                PassportLog.d("FingerSDKLoginHelper-->", "query server support fingerType failed");
            }

            @Override
            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                if ("A00000".equals(code)) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        String fido = data.optString("fido");
                        if (!TextUtils.isEmpty(fido)) {
                            JSONObject fidoJson;
                            try {
                                fidoJson = new JSONObject(fido);
                                FingerPassportUtils.checkSupportFido(fidoJson.optString("uafRequest"), new Callback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        handleSupportResult(result);
                                    }
                                });
                            } catch (JSONException e) {
                                PassportLog.d("FingerSDKLoginHelper-->", "check finger exception : " + e.getMessage());
                            }
                        }
                    }
                }
            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * Registers a keystore fingerprint with sendServer for the logged-in user. On "A00000" it
     * stores registered type 3, calls onSuccess and only then saves the available sign as true, so
     * code inside onSuccess still sees the earlier sign. A server failure saves false; a transport
     * failure saves true.
     */
    public void regIqiyiKeystore(String sendServer, String transContext, final RequestCallback callback) {
        final String api = "ks_set.action";
        final String bType = "pfg_iqiyi_keystore";
        final VerifyInfo verifyRecord = VerifyInfo.getInstance();
        verifyRecord.initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        String userAuthCookie = PassportUtils.getAuthcookie();
        HttpRequest<JSONObject> request = PL.getPassportApi().regIqiyiKeystoreFinger(userAuthCookie, sendServer, transContext);
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                callRequestCallbackNetError(callback);
                ErrorReporter.logError("", error);
            }

            public void onSuccess(JSONObject jsonObject) {
                String code = PsdkJsonUtils.readString(jsonObject, "code");
                String msg = PsdkJsonUtils.readString(jsonObject, "msg");
                verifyRecord.setTokenAndPin(code, msg);
                if ("A00000".equals(code)) {
                    LoginPingback.sendVerifySuccess("");
                    PassportSpUtils.setUserRegFingerType(3);
                    callRequestCallbackSuccess(callback);
                    FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                } else {
                    LoginPingback.sendVerifyFailedDetail("", code, msg);
                    FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
                    callRequestCallbackFailed(callback, code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Replaces the bound phone using the token from setReplacePhoneByCaptchaToken. On success the
     * cloned user's phone becomes sceneCode, and that user replaces the current one. The code is
     * read with opt, which returns the raw value, so only a string "A00000" matches.
     */
    public void replacePhoneByCaptcha(final String code, final String sceneCode, String captCode, final RequestCallback requestCallback) {
        String authcookie = "";
        if (PassportApi2.isLogin()) {
            authcookie = PassportUtils.getAuthcookie();
        }
        String token = getInstance().getReplacePhoneByCaptchaToken();
        HttpRequest<JSONObject> request = PL.getPassportApi().replacePhoneByCaptcha(authcookie, code, sceneCode, captCode, token);
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            public void onSuccess(JSONObject object) {
                if ("A00000".equals(object.opt("code"))) {
                    UserInfo userInfo = PassportApi2.cloneUserInfo();
                    userInfo.getLoginResponse().phone = sceneCode;
                    PassportApi2.setCurrentUser(userInfo);
                    if (null != requestCallback) {
                        requestCallback.onSuccess();
                    }
                } else if (null != requestCallback) {
                    requestCallback.onFailed(object.optString("code"), object.optString("msg"));
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Requests a fingerprint login challenge. pinType 1 tracks as "pfg_fido" and any other value
     * as "pfg_keystore". needVerify is stored as soon as data exists. onSuccess needs data.fido to
     * parse as JSON: for example, "A00000" with no fido gives "", the parse throws, and the caller
     * gets onFailed("A00000", msg).
     */
    public void requestFingerLogin(String sessionId, String transContext, int pinType, final RequestCallback requestCallback) {
        final String api = "request.action";
        final String bType;
        if (pinType == 1) {
            bType = "pfg_fido";
        } else {
            bType = "pfg_keystore";
        }
        LoginPingback.startLoginTracking("", bType);
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().requestFingerLogin(sessionId, transContext, pinType);
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
                ErrorReporter.reportError("", error, api);
            }

            @Override
            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                String msg = response.optString("msg");
                LoginStatInfo.getInstance().appendAll(code, msg, api);
                if ("A00000".equals(code)) {
                    LoginPingback.sendVerifySuccess("");
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        String fido = data.optString("fido");
                        int result = data.optInt("needVerify");
                        setNeedVerify(result == 1);
                        JSONObject fidoJson;
                        try {
                            fidoJson = new JSONObject(fido);
                            String uafResquest = fidoJson.optString("uafRequest");
                            setUafResquest(uafResquest);
                            if (null != requestCallback) {
                                requestCallback.onSuccess();
                            }
                            return;
                        } catch (JSONException e) {
                            PassportLog.d(TAG, e.getMessage());
                        }
                    }
                }
                if (null != requestCallback) {
                    requestCallback.onFailed(code, msg);
                }
                LoginPingback.sendVerifyFailedDetail("", "", "");
            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * Saves a new password and returns the request URL at once. "A00000" replaces the auth cookie
     * and reports success. "P00915" stores data.token for modifyPwdByCaptcha, sets the LoginFlow
     * api to the save-password path and asks for slide verification. Any other code goes to
     * onFailed.
     */
    public String savePwd(String pwd, final SlideRequestCallback callback) {
        String authcookie = "";
        if (PassportApi2.isLogin()) {
            authcookie = PassportUtils.getAuthcookie();
        }
        String modifyPwdToken = getInstance().getModifyPwdToken();
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().savePwd(authcookie, modifyPwdToken, PsdkEncrypt.encrypt(pwd), FingerPrintHelper.getDefaultFingerPrint());
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject object) {
                if ("A00000".equals(object.optString("code"))) {
                    JSONObject dataobj = object.optJSONObject("data");
                    if (dataobj != null) {
                        String authcookie = dataobj.optString("authcookie");
                        LoginManager.getInstance().setAuthcookie(authcookie);
                    }

                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else if ("P00915".equals(object.opt("code"))) {
                    JSONObject dataobj = object.optJSONObject("data");
                    if (dataobj != null) {
                        String token = dataobj.optString("token");
                        setModifyPwdByCaptchaToken(token);
                    }
                    if (null != callback) {
                        LoginFlow.get().setApi("/pages/secure/password/new_save_pwd.action");
                        callback.onSlideVerification();
                    }
                } else if (null != callback) {
                    callback.onFailed(object.optString("code"), object.optString("msg"));
                }
            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
        return httpRequest.getUrl();
    }

    public void setBase64SignResponse(String base64SignResponse) {
        this.base64SignResponse = base64SignResponse;
    }

    public void setBase64hanllenge(String base64hanllenge) {
        this.base64hanllenge = base64hanllenge;
    }

    /**
     * Writes LoginManager2's pending cookie, the value getInspectHelpToken reads back.
     */
    public void setInspectHelpToken(String inspectHelpToken) {
        LoginManager2.getInstance().setPendingCookie(inspectHelpToken);
    }

    /**
     * Null or empty input becomes "". The getter returns null only before the first call to this
     * setter.
     */
    public void setInspectToken1(String inspectToken1) {
        if (!CommonUtils2.isEmpty(inspectToken1)) {
            this.inspectToken1 = inspectToken1;
        } else {
            this.inspectToken1 = "";
        }
    }

    public void setInspectToken2(String inspectToken2) {
        if (!CommonUtils2.isEmpty(inspectToken2)) {
            this.inspectToken2 = inspectToken2;
        } else {
            this.inspectToken2 = "";
        }
    }

    /**
     * Sends the fingerprint registration data with the auth cookie. The reply code alone decides
     * between onSuccess and onFailed, and nothing is stored locally.
     */
    public void setLoginFinger(int type, String uafReg, int pintype, final RequestCallback requestCallback) {
        String authcookie = PassportUtils.getAuthcookie();
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().setLoginFinger(authcookie, type, uafReg, pintype);
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                String msg = response.optString("msg");
                if ("A00000".equals(code)) {
                    if (null != requestCallback) {
                        requestCallback.onSuccess();
                    }
                } else if (null != requestCallback) {
                    requestCallback.onFailed(code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    public void setLoginFingerResult(String result) {
        this.loginFingerResult = result;
    }

    public void setModifyPwdByCaptchaToken(String modifyPwdByCaptchaToken) {
        this.modifyPwdByCaptchaToken = modifyPwdByCaptchaToken;
    }

    public void setModifyPwdCall(ModifyPwdCall modifyPwdCall) {
        this.modifyPwdCall = modifyPwdCall;
    }

    public void setModifyPwdToken(String modifyPwdToken) {
        LoginManager2.getInstance().setAuthCookie(modifyPwdToken);
    }

    public void setNeedVerify(boolean isNeedVerify) {
        this.needVerify = isNeedVerify;
    }

    /**
     * Sets or changes the bound phone. A null or empty ac_code becomes "", so null never reaches
     * the request. The number is encrypted, mail_code and token are sent as given, and
     * VerifyCallback handles the reply, including "P00223" env checks.
     */
    public void setOrChangePhoneNum(String ac_code, String sce_c, String sce_number, String mail_code, String token, int isfull, final RequestCallback requestCallback) {
        String areaCode = "";
        if (TextUtils.isEmpty(ac_code)) {
            areaCode = "";
        } else {
            areaCode = ac_code;
        }
        HttpRequest<JSONObject> request = PL.getPassportApi().setOrChangePhoneNum(areaCode, sce_c, PassportUtils.getAuthcookie(), PsdkEncrypt.encrypt(sce_number), mail_code, token, LoginManager.getInstance().getQC005(), isfull, 1, "1.1");
        request.callback(new VerifyCallback(requestCallback));
        PassportApi2.getHttpProxy().request(request);
    }

    public void setPassword(String password, boolean useVerifyToken, final RequestCallback requestCallback) {
        String token = "";
        // useVerifyToken picks the must-verify token from LoginFlow. Otherwise LoginManager2's uid
        // is sent in the same token parameter.
        if (useVerifyToken) {
            token = LoginFlow.get().getMustverify_token();
        } else {
            token = LoginManager2.getInstance().getUid();
        }
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().setPassword(PassportUtils.getAuthcookie(), PsdkEncrypt.encrypt(password), token, CommonUtils2.encoding(PassportApi2.getter().getIMEI()), PassportApi2.getter().getMacAddress(), FingerPrintHelper.getDefaultFingerPrint());
        httpRequest.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Success needs both "A00000" and a "data" object. The returned cookie is stored
                // before the caller is told. "A00000" without data falls through to onFailed with
                // that code.
                if ("A00000".equals(object.optString("code"))) {
                    JSONObject dataobj = object.optJSONObject("data");
                    if (dataobj != null) {
                        String authcookie = dataobj.optString("authcookie");
                        LoginManager.getInstance().setAuthcookie(authcookie);
                        if (null != requestCallback) {
                            requestCallback.onSuccess();
                        }
                        return;
                    }
                }

                if (null != requestCallback) {
                    requestCallback.onFailed(object.optString("code"), object.optString("msg"));
                }

            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    public void setReplacePhoneByCaptchaToken(String replacePhoneByCaptchaToken) {
        this.replacePhoneByCaptchaToken = replacePhoneByCaptchaToken;
    }

    public void setReplacePhoneToken(String replacePhoneToken) {
        LoginManager2.getInstance().setPendingToken(replacePhoneToken);
    }

    /**
     * Stored in preferences, where getSelfFingerAuthType and checkIfSetFinger read it.
     * checkIfSetFinger writes 0 here when local fingerprint support is missing.
     */
    public void setSelfFingerAuthType(int authType) {
        PassportSpUtils.setUserRegFingerType(authType);
    }

    public void setSendSuccessEmail(String sendSuccessEmail) {
        this.sendSuccessEmail = sendSuccessEmail;
    }

    /**
     * Null or empty input becomes "", the same rule the inspect-token setters follow.
     */
    public void setSessionId(String sessionId) {
        if (!CommonUtils2.isEmpty(sessionId)) {
            this.sessionId = sessionId;
        } else {
            this.sessionId = "";
        }
    }

    public void setSetMdeviceType(String setMdeviceType) {
        this.setMdeviceType = setMdeviceType;
    }

    public void setUafResquest(String uafResquest) {
        this.uafResquest = uafResquest;
    }

    public void setVerifyInitResult(VerifyCenterInitResult verifyCenterInitResult) {
        this.verifyCenterInitResult = verifyCenterInitResult;
    }

    public void setVerifyPhone(int verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    /**
     * Same as bindLoginNew but for "switch_login.action". verificationPhone handles the reply,
     * storing the user on success.
     */
    public void switchLoginNew(String areaCode, String phone, String smsCode, String password, final RequestCallback requestCallback) {
        String authcookie = "";
        if (PassportApi2.isLogin()) {
            authcookie = PassportUtils.getAuthcookie();
        }
        final String bType = LoginFlow.get().getThirdBtype();
        final String api = "switch_login.action";
        VerifyInfo.getInstance().initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        verificationPhone(PL.getPassportApi().switchLoginNew(LoginFlow.get().getMustverify_token(), 1, areaCode, phone, smsCode, password, LoginManager.getInstance().getQC005(), 26, authcookie), bType, api, requestCallback);
    }

    /**
     * Registers through the third-party flow with the must-verify token. It uses the same verify
     * record, pingback and verificationPhone path as the other phone-verification calls.
     */
    public void thirdpartyRegNew(String areaCode, String phone, String smsCode, String password, final RequestCallback requestCallback) {
        String authcookie = "";
        if (PassportApi2.isLogin()) {
            authcookie = PassportUtils.getAuthcookie();
        }
        final String bType = LoginFlow.get().getThirdBtype();
        final String api = "thirdparty_reg.action";
        VerifyInfo.getInstance().initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        verificationPhone(PL.getPassportApi().thirdpartyRegNew(LoginFlow.get().getMustverify_token(), 1, areaCode, phone, smsCode, password, LoginManager.getInstance().getQC005(), 26, authcookie), bType, api, requestCallback);
    }

    /**
     * Turns off keystore fingerprint login for the logged-in user. Only the reply code is used,
     * and no local preference changes here.
     */
    public void turnOffFingerLogin(final RequestCallback callback) {
        String authcookie = PassportUtils.getAuthcookie();
        HttpRequest<JSONObject> request = PL.getPassportApi().turnOffSelfKeystoreFinger(authcookie);
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                callRequestCallbackNetError(callback);
            }

            public void onSuccess(JSONObject jsonObject) {
                String code = PsdkJsonUtils.readString(jsonObject, "code");
                String msg = PsdkJsonUtils.readString(jsonObject, "msg");
                if ("A00000".equals(code)) {
                    callRequestCallbackSuccess(callback);
                } else {
                    callRequestCallbackFailed(callback, code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Sends the transContext and signed response to turn fingerprint login on. Like
     * turnOffFingerLogin, it only maps the code to the callback.
     */
    public void turnOnFingerLogin(String transContext, String response, final RequestCallback callback) {
        HttpRequest<JSONObject> request = PL.getPassportApi().turnOnLoginFinger(transContext, response);
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                callRequestCallbackNetError(callback);
            }

            public void onSuccess(JSONObject jsonObject) {
                String code = PsdkJsonUtils.readString(jsonObject, "code");
                String msg = PsdkJsonUtils.readString(jsonObject, "msg");
                if ("A00000".equals(code)) {
                    callRequestCallbackSuccess(callback);
                } else {
                    callRequestCallbackFailed(callback, code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Swaps oldCookie for an upgraded cookie. On "A00000" the new cookie is the "data" string
     * itself, not an object, and is stored only when non-empty. Failures and other codes leave the
     * current cookie unchanged and tell nobody.
     */
    public void upgradeAuthcookie(String oldCookie) {
        HttpRequest<JSONObject> request = PL.getPassportApi().upgradeAuthcookie(PassportUtils.getAuthcookie(), oldCookie);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                if ("A00000".equals(object.optString("code"))) {
                    String authcookie = object.optString("data");
                    if (!CommonUtils2.isEmpty(authcookie)) {
                        LoginManager.getInstance().setAuthcookie(authcookie);
                    }
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }


    /**
     * Confirms a registration. bType is the third-party bType from LoginFlow, or "preg" when that
     * is empty, and handleResultCode receives it on failure. On "A00000" the returned cookie is
     * stored in LoginFlow as the register cookie; no login happens here.
     */
    public void userRegisterConfirm(String registerInfo, String transMsg, final RequestCallback requestCallback) {
        final String api = "user_reg_confirm.action";
        final String bType;
        String thirdBType = LoginFlow.get().getThirdBtype();
        if (CommonUtils2.isEmpty(thirdBType)) {
            bType = "preg";
        } else {
            bType = thirdBType;
        }
        HttpRequest<JSONObject> request = PL.getPassportApi().userRegisterConfirm(1, "1.0", registerInfo, transMsg);
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
                ErrorReporter.reportError("", error, api);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                LoginStatInfo.getInstance().appendAll(code, msg, api);
                if ("A00000".equals(code)) {
                    String authcookie = jsonObject.optJSONObject("data").optString("authcookie");
                    LoginFlow.get().setRegisterAuthcookie(authcookie);
                    if (null != requestCallback) {
                        requestCallback.onSuccess();
                    }
                } else {
                    // Runs before onFailed, so the LoginFlow and inspect-token state for "P00223",
                    // "P00801" or "P00807" is already stored when the caller reacts.
                    handleResultCode(bType, api, code, msg, jsonObject);
                    requestCallback.onFailed(code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Verifies the account through verificationPhone, with the same token, cookie and stats
     * pattern as bindLoginNew but under "verify_account.action".
     */
    public void verifyAccountNew(String areaCode, String phone, String smsCode, String password, final RequestCallback requestCallback) {
        String authcookie = "";
        if (PassportApi2.isLogin()) {
            authcookie = PassportUtils.getAuthcookie();
        }
        final String bType = LoginFlow.get().getThirdBtype();
        final String api = "verify_account.action";
        VerifyInfo.getInstance().initVerify(bType, api);
        LoginPingback.sendVerifyBegin("");
        verificationPhone(PL.getPassportApi().verifyAccountNew(LoginFlow.get().getMustverify_token(), 1, areaCode, phone, smsCode, password, LoginManager.getInstance().getQC005(), 26, authcookie), bType, api, requestCallback);
    }

    /**
     * Verifies a new device and then logs in. When LoginFlow holds a third-party new-device token,
     * the task builds the URL itself, disableAddOtherParams keeps the proxy from adding
     * parameters, and handleThirdpartyNewdeviceResult handles the raw string. Otherwise
     * verifyNewDevice is called; on "A00000" its cookie_qencry is used for loginByAuth, which then
     * reports to the same callback.
     */
    public void verifyDeviceAndLogin(String phone, String smsCode, String verifyToken, final RequestCallback requestCallback) {
        if (LoginFlow.get().isThirdportNewDeviceToken()) {
            IfaceThirdpartyNewDeviceTask task = new IfaceThirdpartyNewDeviceTask();
            HttpRequest<String> request = HttpRequest.create(String.class).url(task.getUrl(phone, smsCode, verifyToken)).parser(task).disableAddOtherParams().callback(new ICallback<String>() {
                public void onFailed(Object error) {
                    if (null != requestCallback) {
                        requestCallback.onNetworkError();
                    }
                }

                public void onSuccess(String result) {
                    handleThirdpartyNewdeviceResult(result, requestCallback);
                }
            });
            PassportApi2.getHttpProxy().request(request);
            return;
        }
        String tkn = "";
        // The new-device token is URL-encoded and sent only while LoginFlow still needs device
        // verification; otherwise "" is sent.
        if (LoginFlow.get().isNeedVerifyDevice()) {
            tkn = CommonUtils2.encoding(LoginFlow.get().getNewdevice_token());
        }
        // A null version name is sent as "", so the request never carries null.
        String v = CommonUtils2.getVersionName(PassportApi2.app());
        HttpRequest<JSONObject> httpRequest = PL.getPassportApi().verifyNewDevice("18", phone
                , smsCode, verifyToken, "1", "1", tkn, "userinfo", v == null ? "" : v, "1");
        httpRequest.callback(new ICallback<JSONObject>() {

            @Override
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                UserInfo.LoginResponse loginResponse = new LoginResponseParser(1).parse(response);
                if (loginResponse != null) {
                    String code = loginResponse.code;
                    String msg = loginResponse.msg;
                    if ("A00000".equals(code)) {
                        LoginManager.getInstance().loginByAuth(loginResponse.cookie_qencry, requestCallback);
                    } else {
                        if (null != requestCallback) {
                            requestCallback.onFailed(code, msg);
                        }
                    }
                } else {
                    if (null != requestCallback) {
                        requestCallback.onFailed(null, null);
                    }
                }
            }
        });
        PassportApi2.getHttpProxy().request(httpRequest);
    }

    /**
     * Passes everything straight to LoginManager2.verifySmsCode2, which reports the result to
     * requestCallback.
     */
    public void verifySmsCode(String area, String phone, final String smsCode, int fullOrStrictMode, final RequestCallback requestCallback) {
        LoginManager2.getInstance().verifySmsCode2(area, phone, smsCode, fullOrStrictMode, requestCallback);

    }

    /**
     * Checks the user's phone with the SMS code and the encrypted password. On "A00000" the nested
     * verifyPhoneResult values, including the "accoutType" key as spelled, go into a
     * VerifyPhoneResult in LoginFlow. On "P00223" whose data.code is "G00000" with inner data, the
     * env result and inspectToken1 are stored, and the caller receives "G00000" instead of
     * "P00223".
     */
    public void verifyUserPhoneNew(final String area, final String phone, String smsCode, String password, final RequestCallback requestCallback) {
        final String api = "verify.action";
        String token = LoginFlow.get().getMustverify_token();
        String qictx = LoginManager.getInstance().getQC005();
        String authcookie = PassportUtils.getAuthcookie();
        String enPwd = PsdkEncrypt.encrypt(password);
        HttpRequest<JSONObject> request = PL.getPassportApi().verifyUserPhone(token, area, phone, smsCode, enPwd, 26, 1, qictx, authcookie);
        request.callback(new ICallback<JSONObject>() {
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
                LoginStatInfo.getInstance().recordError(error, api);
            }

            public void onSuccess(JSONObject jsonObject) {
                String code = PsdkJsonUtils.readString(jsonObject, "code");
                String msg = PsdkJsonUtils.readString(jsonObject, "msg");
                LoginStatInfo.getInstance().appendAll(code, msg, api);
                if ("A00000".equals(code)) {
                    JSONObject data = PsdkJsonUtils.readObj(jsonObject, "data");
                    JSONObject verifyPhoneResultJson = PsdkJsonUtils.readObj(data, "verifyPhoneResult");
                    VerifyPhoneResult verifyPhoneResult = new VerifyPhoneResult();
                    verifyPhoneResult.newUser = PsdkJsonUtils.readInt(verifyPhoneResultJson, "newUser");
                    verifyPhoneResult.toBind = PsdkJsonUtils.readInt(verifyPhoneResultJson, "toBind");
                    verifyPhoneResult.bind_type = PsdkJsonUtils.readInt(verifyPhoneResultJson, "bind_type");
                    verifyPhoneResult.name = PsdkJsonUtils.readString(verifyPhoneResultJson, "name");
                    verifyPhoneResult.notAllowBindOld = PsdkJsonUtils.readInt(verifyPhoneResultJson, "notAllowBindOld");
                    verifyPhoneResult.accountType = PsdkJsonUtils.readString(verifyPhoneResultJson, "accoutType");
                    LoginFlow.get().setVerifyPhoneResult(verifyPhoneResult);
                    if (null != requestCallback) {
                        requestCallback.onSuccess();
                    }
                } else {
                    if ("P00223".equals(code)) {
                        JSONObject data = PsdkJsonUtils.readObj(jsonObject, "data");
                        String envCode = PsdkJsonUtils.readString(data, "code");
                        // Example: {"code":"P00223","data":{"code":"G00000","data":{"token":"t"}}}
                        // stores token "t" and calls onFailed("G00000", msg). If data.code differs
                        // or the inner data is missing, the caller gets "P00223" and nothing is
                        // stored.
                        if (data != null && "G00000".equals(envCode)) {
                            data = PsdkJsonUtils.readObj(data, "data");
                            if (data != null) {
                                CheckEnvResult checkEnvResult = new CheckEnvResult();
                                checkEnvResult.setLevel(data.optInt("level"));
                                checkEnvResult.setAuth_type(data.optInt("auth_type"));
                                checkEnvResult.setToken(data.optString(TOKEN));

                                getInstance().setInspectToken1(checkEnvResult.getToken());
                                LoginFlow.get().setSecondaryCheckEnvResult(checkEnvResult);
                                code = envCode;
                            }
                        }
                    }

                    if (null != requestCallback) {
                        requestCallback.onFailed(code, msg);
                    }
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Starts fingerprint registration with the given pin and finger types. onSuccess needs
     * "A00000", a non-empty data.fido that parses as JSON, and a non-empty uafRequest inside it,
     * which is stored first. Any gap falls through to onFailed with the server's original code,
     * even when that code is "A00000".
     */
    public void preSetFinger(String transContext, int pintype, int fingerType, final RequestCallback requestCallback) {
        String authcookie = PassportUtils.getAuthcookie();
        HttpRequest<JSONObject> request = PL.getPassportApi().preSetFinger(authcookie, transContext, pintype, fingerType);
        request.callback(new ICallback<JSONObject>() {

            @Override
            public void onFailed(Object error) {
                if (null != requestCallback) {
                    requestCallback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                String code = response.optString("code");
                String msg = response.optString("msg");

                if ("A00000".equals(code)) {
                    JSONObject data = PsdkJsonUtils.readObj(response, "data");
                    if (data != null) {
                        String results = PsdkJsonUtils.readString(data, "fido");
                        if (!CommonUtils2.isEmpty(results)) {
                            JSONObject fidoJson;
                            try {
                                fidoJson = new JSONObject(results);
                                String uafResquest = PsdkJsonUtils.readString(fidoJson, "uafRequest");
                                if (!CommonUtils2.isEmpty(uafResquest)) {
                                    setUafResquest(uafResquest);
                                    if (null != requestCallback) {
                                        requestCallback.onSuccess();
                                    }
                                    return;
                                }
                            } catch (JSONException e) {
                                PassportLog.d(TAG, e.getMessage());
                            }
                        }
                    }
                }
                if (null != requestCallback) {
                    requestCallback.onFailed(code, msg);
                }
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Shared reply handler for chpasswd, findPasswd and setOrChangePhoneNum. It is static, so it
     * reaches the singleton through getInstance(). On "A00000" it stores any non-empty returned
     * cookie. On "P00223" it stores session_id and the nested env result before calling onFailed.
     */
    public static class VerifyCallback implements ICallback<JSONObject> {

        private RequestCallback callback;

        public VerifyCallback(RequestCallback requestCallback) {
            this.callback = requestCallback;
        }

        public void onFailed(Object object) {
            if (this.callback != null) {
                this.callback.onNetworkError();
            }
        }

        public void onSuccess(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            if ("A00000".equals(code)) {
                String authcookie = null;
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    authcookie = dataObj.optString("authcookie");
                    if (!TextUtils.isEmpty(authcookie)) {
                        LoginManager.getInstance().setAuthcookie(authcookie);
                    }
                }
                if (this.callback != null) {
                    this.callback.onSuccess();
                }
            } else {
                if ("P00223".equals(code)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String sessionId = data.optString("session_id");
                        // Called whenever data exists, so a reply without "session_id" resets the
                        // stored session id to "".
                        getInstance().setSessionId(sessionId);
                        data = data.optJSONObject("data");
                        if (data != null) {
                            CheckEnvResult env = new CheckEnvResult();
                            env.setLevel(data.optInt("level"));
                            env.setToken(data.optString(TOKEN));
                            env.setAuth_type(data.optInt("auth_type"));

                            // The env token goes to inspectToken1, whose setter stores "" when the
                            // token is missing, while the full CheckEnvResult goes to LoginFlow.
                            getInstance().setInspectToken1(env.getToken());
                            LoginFlow.get().setSecondaryCheckEnvResult(env);
                        }
                    }
                }

                if (this.callback != null) {
                    this.callback.onFailed(code, jsonObject.optString("msg"));
                }
            }
        }
    }

    /**
     * Shared reply handler for the two confirm-login methods. It is an inner class so it can call
     * the private null-safe helpers through RegisterManager.this. liteUrl is the api name used for
     * stats and error reports. bType is handed to loginByAuthReal, which then reports to the
     * caller.
     */
    private class ConfirmLoginCallback implements ICallback<JSONObject> {

        RequestCallback callback;

        String bType;
        String liteUrl;

        ConfirmLoginCallback(RequestCallback requestCallback, String bType, String url) {
            this.callback = requestCallback;
            this.bType = bType;
            this.liteUrl = url;
        }

        public void onFailed(Object object) {
            ErrorReporter.reportError("", object, liteUrl);
            RegisterManager.this.callRequestCallbackNetError(this.callback);
        }

        public void onSuccess(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            LoginStatInfo.getInstance().appendAll(code, msg, liteUrl);
            if ("A00000".equals(code)) {
                LoginPingback.sendVerifySuccess("");
                JSONObject data = jsonObject.optJSONObject("data");
                // "A00000" with a data object hands off to loginByAuthReal. Without data it falls
                // through to onFailed with code "A00000", and no failure pingback is sent, because
                // that pingback fires only for other codes.
                if (data != null) {
                    PassportApi2.loginByAuthReal(data.optString("authcookie"), true, this.bType, this.callback);
                    return;
                }
            } else {
                LoginPingback.sendVerifyFailedDetail("", code, msg);
            }
            if (null != this.callback) {
                this.callback.onFailed(code, msg);
            }
        }
    }
}
