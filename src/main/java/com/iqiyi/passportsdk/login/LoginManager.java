/*
 * Login entry points are exposed as a lazily created singleton, and most methods simply forward to
 * the LoginManager2 singleton. The rest build an HttpRequest from PL.getPassportApi(), attach an
 * ICallback, and submit it through PassportApi2.getHttpProxy(). Those callbacks turn server
 * response code strings into calls on caller-supplied callbacks. The password login path stores
 * response fields in LoginFlow before notifying the UI. On success it starts a second request
 * through loginByAuthReal, so the UI hears success only after that request also succeeds.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import com.iqiyi.passportsdk.internal.PsdkEncrypt;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountParser;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;
import com.iqiyi.passportsdk.register.RequestCallback;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginManager2;
import app.util.ErrorReporter;
import app.util.FingerPrintHelper;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.LoginWayStore;

import org.json.JSONObject;

public final class LoginManager {
    public static final String TAG = "LoginManager---> ";
    /**
     * volatile makes sure a thread that sees a non-null instance in the unlocked check also sees a
     * fully built object.
     */
    private static volatile LoginManager instance;

    private LoginManager(){}
    /**
     * Verification states written by queryVerificationState; UNKNOW is used for any response code
     * other than the two recognised ones.
     */
    public static final int VERIFICATION_UNKNOW = -1;
    public static final int VERIFICATION_UNVERIFIED = 0;
    public static final int VERIFICATION_VERIFIED = 1;
    public static final int HIDE_PROGRRESS = 1;
    public static final int SHOW_PROGRRESS = 0;
    public static final int SHOW_VERIFICATION_PHONE = 2;
    public static final int SHOW_FREQUENT_OPERATION = 3;
    public static final int SHOW_TOAST_MSG = 4;
    public static final int FINISH_ACTIVITY = 5;
    public static final int SHOW_LITE_VERIFY = 6;
    public static final String LOGIN_MAIL_ACTIVATED = "LOGIN_MAIL_ACTIVATED";
    public static final String LOGIN_FROM_PLUG = "LOGIN_FROM_PLUG";
    public static final String IS_PREFETCH_MOBILE_PHONE_OVER = "IS_PREFETCH_MOBILE_PHONE_OVER";

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from creating two instances.
     */
    public static LoginManager getInstance(){
        if(instance == null){
            synchronized (LoginManager.class){
                if(instance == null){
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void registerCallback(PassportCallback callback){
        LoginManager2.getInstance().setPassportCallback(callback);
    }

    /**
     * 获取登录类型
     */
    public int getLoginType(){
       return LoginManager2.getInstance().getSnsLoginType();
    }

    /**
     * 设置登录方式
     * @param type
     */
    public void setLoginType(int type){
        LoginManager2.getInstance().setSnsLoginType(type);
    }

    /**
     * 获取客户端唯一id
     * @return
     */
    public String getQC005(){
        return LoginManager2.getInstance().getClientId();
    }

    public void onGetUserInfo(UserInfo.LoginResponse userInfo, boolean ppwdLogin){
        LoginManager2.getInstance().onLoginResponse(userInfo, ppwdLogin);
    }

    public void onGetUserInfoAndPhone(UserInfo.LoginResponse userInfo, String areaCode, String phoneNumber, boolean ppwdLogin) {
        LoginManager2.getInstance().onLoginResponseWithAccount(userInfo, areaCode, phoneNumber, ppwdLogin);
    }

    public void setAuthcookie(String cookie_qencry){
        LoginManager2.getInstance().updateCookieQencry(cookie_qencry);
    }

    /**
     * 登出
     */
    public void logout(final boolean ignoreEasyLogin, final UserInfo.USER_STATUS logout_scenes){
        LoginManager2.getInstance().logout2(ignoreEasyLogin, logout_scenes);
    }

    /**
     * 更新cookie_qencry
     * @param authcookie
     * @param requestCallback
     */
    @Deprecated
    public void renewAuthcookie(String authcookie, RequestCallback requestCallback) {
        // Forwards with ppwdLogin set to false.
        renewAuthcookie(authcookie, requestCallback, false);
    }


    public void renewAuthcookie(String authcookie, RequestCallback requestCallback, boolean ppwdLogin){
        LoginManager2.getInstance().renewAuthcookie3(authcookie, requestCallback, ppwdLogin);
    }

    @Deprecated
    public void authentication(final boolean ppwdLogin, final RequestCallback  requestCallback){
        LoginManager2.getInstance().verifyAccountTask(ppwdLogin, requestCallback);
    }

    public void loginByAuth(final String authcookie, final RequestCallback requestCallback){
        // Fetches user info for the given authcookie as a non-password login, with an empty login
        // way.
        loginByAuthReal(authcookie, false, "", requestCallback);
    }

    public void getVipInfoFromBoss(UserInfo.LoginResponse currLogResp, boolean ppwdLogin, PwdLoginCallback pwdLoginCallback, RequestCallback requestCallback) {
        LoginManager2.getInstance().loginAndFetchVip(currLogResp, ppwdLogin, pwdLoginCallback, requestCallback);
    }

    public void loginByAuthReal(final String authcookie, final boolean ppwdLogin, final String loginWay, final RequestCallback requestCallback){
        LoginManager2.getInstance().requestUserInfo(authcookie, ppwdLogin, loginWay, requestCallback);
    }

    public void loginOrRegisterBySms(int type, String areaCode, String phoneNumber, String validateCode, final LoginOrRegisterCallback callback){
        LoginManager2.getInstance().loginOrRegisterBySms(type, areaCode, phoneNumber, validateCode, callback);
    }

    /**
     * Reports a login failure through LoginPingback; used by the password login failure branches
     * below.
     */
    private void sendErrorPingback(String code){
        LoginPingback.sendLoginFailed(code);
    }

    public void setVerificationState(int state){
        LoginManager2.getInstance().setVerificationState(state);
    }

    public void handleLogoutInfo(){
        LoginManager2.getInstance().logoutFromStoredInfo();
    }

    /**
     * 手机验证状态
     */
    public int getVerificationState(){
        return LoginManager2.getInstance().getVerificationState();
    }

    /**
     * 查询用户手机验证状态
     * @param requestCallback
     */
    public void queryVerificationState(final RequestCallback requestCallback){
        // Sends the current authcookie from PassportUtils, so the answer concerns the user who is
        // logged in now.
        HttpRequest<JSONObject> request = PL.getPassportApi().queryVerificationState(PassportUtils.getAuthcookie());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = obj.optString("code");
                // P00807 is treated as "not verified" but is still a successful query, so
                // requestCallback gets onSuccess and reads the result through
                // getVerificationState.
                if("P00807".equals(code)){
                    setVerificationState(VERIFICATION_UNVERIFIED);
                    if (requestCallback != null) requestCallback.onSuccess();
                    return;
                }
                if("A00000".equals(code)){
                    setVerificationState(VERIFICATION_VERIFIED);
                    if (requestCallback != null) requestCallback.onSuccess();
                    return;
                }
                // Any other code resets the state to unknown and passes the server code and msg to
                // onFailed.
                setVerificationState(VERIFICATION_UNKNOW);
                if (requestCallback != null) requestCallback.onFailed(code, obj.optString("msg"));
            }
            @Override
            public void onFailed(Object obj) {
                // A transport failure leaves the stored verification state as it was and only
                // reports a network error.
                if (requestCallback != null) requestCallback.onNetworkError();
            }
        });
        // The callback is attached before the request is handed to the proxy, so the response
        // always has a handler.
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 切换账号
     * @param uid
     * @param callback
     */
    public void switchAccount(final String uid, final IMultiAccountContract.MultiAccountCallback callback){

        // The switch request carries the current authcookie, the target uid and the default device
        // fingerprint.
        HttpRequest<JSONObject> request = PL.getPassportApi().switchAccount(PassportUtils.getAuthcookie(),uid, FingerPrintHelper.getDefaultFingerPrint());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = obj.optString("code");
                // onSwitchLogin(code, msg, authcookie) carries the outcome through its arguments:
                // success passes only the new authcookie from data.
                if("A00000".equals(code)){
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        String authcookie = data.optString("authcookie");
                        if (callback != null) callback.onSwitchLogin(null, null, authcookie);
                        return;
                    }
                }else if("P00606".equals(code)){
                    // P00606 passes its code with a null message, while other server errors pass
                    // both code and msg.
                    if (callback != null) callback.onSwitchLogin(code, null, null);
                }else{
                    if (callback != null) callback.onSwitchLogin(code, obj.optString("msg"), null);
                }
            }
            @Override
            public void onFailed(Object obj) {
                // A network failure passes all three arguments as null.
                if (callback != null) callback.onSwitchLogin(null, null, null);
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * 判断当前authcookie所属用户是否满足多账号条件
     * @param callback
     */
    public void isSatisfyMultiAccount(final IMultiAccountContract.MultiAccountCallback callback){

        HttpRequest<MultiAccountResult> request = PL.getPassportApi().isSatisfyMultiAccount(PassportUtils.getAuthcookie());

        // MultiAccountParser turns the response into a MultiAccountResult; the callback gets that
        // object, or null when the request fails.
        request.parser(new MultiAccountParser()).callback(new ICallback<MultiAccountResult>() {
            @Override
            public void onSuccess(MultiAccountResult obj) {
                if (callback != null) callback.onSatisfyMultiAccount(obj);
            }
            @Override
            public void onFailed(Object obj) {
                if (callback != null) callback.onSatisfyMultiAccount(null);
            }
        });

        PassportApi2.getHttpProxy().request(request);
    }

    public void loginByPasswordAndVcodeOrSlideToken(String areaCode, String account, String password, String vcode, String slidetoken, PwdLoginCallback uiCallback){
        // Records the password login way before the request is sent, so it is recorded whatever
        // the outcome.
        LoginWayStore.setIntentToLoginWay("login_last_by_pwd");
        // The password goes out only in PsdkEncrypt-encrypted form; slidetoken is passed along for
        // slider verification.
        HttpRequest<UserInfo.LoginResponse> request = PL.getPassportApi().pwdLogin(areaCode, account, PsdkEncrypt.encrypt(password), 1, "userinfo", 1, slidetoken);
        // LoginResponseParser(0) builds the LoginResponse, and the request is cut off after 6000
        // ms.
        request.parser(new LoginResponseParser(0)).timeout(6000).callback(new ICallback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse data) {
                /** 埋点*/
                if (data != null) {
                    // Every non-null response is logged to LoginStatInfo under "mobile_login"
                    // before the code is examined.
                    LoginStatInfo.getInstance().appendAll(data.code, data.msg, "mobile_login");
                    // Only insecure_account equal to 1 marks the account as insecure in LoginFlow.
                    LoginFlow.get().setInsecure_account(data.insecure_account == 1);
                    switch (data.code) {
                        case "A00000":
                        case "P00108":
                        {
                            // The two codes share a case block, but only A00000 continues; P00108
                            // goes straight to uiCallback.onFailed with the raw response.
                            if (!"A00000".equals(data.code)) {
                                uiCallback.onFailed(data);
                                return;
                            }
                            // Password login success is completed by a user info request using the
                            // returned cookie_qencry, marked as a password login with way "ppwd".
                            loginByAuthReal(data.cookie_qencry, true, "ppwd", new RequestCallback() {
                                @Override
                                public void onSuccess() {
                                    if(uiCallback != null){
                                        uiCallback.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onFailed(String errCode, String errMsg) {
                                    if(uiCallback!= null){
                                        // The response object is reused, and its code and msg are
                                        // replaced by those of the failed second request, so the
                                        // UI shows why that stage failed.
                                        data.code = errCode;
                                        data.msg = errMsg;
                                        uiCallback.onFailed(data);
                                    }
                                }

                                @Override
                                public void onNetworkError() {
                                    if(uiCallback != null){
                                        // A network error in the second stage comes through as
                                        // onFailed(null) rather than onNetworkError.
                                        uiCallback.onFailed(null);
                                    }
                                }
                            });
                            break;
                        }
                        // The new-device token, phone, area code, QR code hint and message are all
                        // stored in LoginFlow before onNewDevice, so the next screen can read them
                        // from there.
                        case "P00801":
                            LoginFlow.get().setNewdevice_token(data.token, false);

                            LoginFlow.get().setNewdevice_phone(data.newdevice_phone);
                            LoginFlow.get().setNewdevice_areaCode(data.newdevice_area_code);
                            LoginFlow.get().setNeed_up_msg(data.need_up_msg);
                            LoginFlow.get().setRecommend_qrcode(data.recommend_qrcode);
                            LoginFlow.get().setQrVerifyTips(data.msg);
                            LoginFlow.get().setMaster_device(data.master_device);
                            if(uiCallback != null){
                                uiCallback.onNewDevice();
                            }
                            break;
                        case "P00807":
                            // The token is kept in LoginFlow for the phone verification step that
                            // onMustVerifyPhone leads to.
                            LoginFlow.get().setMustverify_token(data.token);
                            if(uiCallback != null){
                                uiCallback.onMustVerifyPhone();
                            }
                            break;
                        case "P00803":
                            LoginFlow.get().setNewdevice_token(data.token, false);
                            // The account the user typed is stored as the new-device email for the
                            // page that onNewDeviceH5 opens.
                            LoginFlow.get().setNewdevice_email(account);

                            if(uiCallback != null){
                                uiCallback.onNewDeviceH5();
                            }
                            break;
                        case "P00223":
                            if(uiCallback != null){
                                // The value passed comes from what LoginFlow already holds;
                                // nothing from this response is stored for it.
                                uiCallback.onP00223(LoginFlow.get().getSecondaryCheckEnvResult());
                            }
                            break;
                        case "P00908": {
                            if(uiCallback != null){
                                uiCallback.onProtect(data.msg);
                            }
                            break;
                        }
                        case "P00182": {
                            if(uiCallback != null){
                                // onDisAllowALter gets the response code, not its message.
                                uiCallback.onDisAllowALter(data.code);
                            }
                            sendErrorPingback("");
                            break;
                        }
                        // Any unlisted code is reported as a failure and handed to onFailed with
                        // the full response.
                        default:
                            sendErrorPingback("");
                            uiCallback.onFailed(data);
                            break;
                    }
                }else{
                    /** 埋点*/
                    LoginStatInfo.getInstance().appendAll("-1", "otherError", "mobile_login");
                    if(uiCallback!= null){
                        uiCallback.onFailed(null);
                        sendErrorPingback("");
                    }
                }
            }
            @Override
            public void onFailed(Object obj) {
                // A transport failure goes to onNetworkError, and the failure object is passed to
                // ErrorReporter under "mobile_login".
                if(uiCallback != null) uiCallback.onNetworkError();
                ErrorReporter.reportError("", obj, "mobile_login");
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    public void verifyLogin(String verifyType, String account, String pcode, String areaCode, final ICallback verifyLoginCallback) {


        // Unlike in the password login, the area code is the value encrypted here; the request
        // also carries the current authcookie and the default fingerprint.
        HttpRequest<JSONObject> request = PL.getPassportApi().verifyLogin(PassportUtils.getAuthcookie(), verifyType, account, pcode, PsdkEncrypt.encrypt(areaCode), "1", String.valueOf(30), FingerPrintHelper.getDefaultFingerPrint());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = obj.optString("code");
                // On A00000 the callback's onSuccess receives the new authcookie string from data.
                if("A00000".equals(code)){
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        String authcookie = data.optString("authcookie");
                        if (verifyLoginCallback != null) verifyLoginCallback.onSuccess(authcookie);
                        return;
                    }
                }else{
                    // Server errors pass msg to onFailed, while network failures pass null, which
                    // lets callers tell the two apart.
                    if (verifyLoginCallback != null) verifyLoginCallback.onFailed(obj.optString("msg"));
                }
            }
            @Override
            public void onFailed(Object obj) {
                if (verifyLoginCallback != null) verifyLoginCallback.onFailed(null);
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }

    public void disableTip() {
        // Fire-and-forget request: both handlers are empty, so the caller learns nothing about the
        // outcome.
        HttpRequest<JSONObject> request = PL.getPassportApi().disableTip(PassportUtils.getAuthcookie(), FingerPrintHelper.getDefaultFingerPrint());
        request.callback(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // do nothing
            }

            @Override
            public void onFailed(Object o) {
                // do nothing
            }
        });
        PassportApi2.getHttpProxy().request(request);
    }
}
