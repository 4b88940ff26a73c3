/*
 * Holds the state of one login flow in a process-wide singleton so that successive screens can
 * share it. Some properties delegate to LoginSession: user id, phone, area code, email, tokens,
 * the success listener, the check results and the login mode. The rest are plain fields on this
 * object. resetLoginState clears the session and a chosen subset of those fields, and
 * setThirdLoginResponse clears the new-device data before it stores a response. fromPlug is the
 * one value that is also persisted, in shared preferences.
 */
package com.iqiyi.passportsdk.login;

import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;

import d.e.p.a.usercache.SharedPrefsUtils;
import passport.login.LoginSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFlow {
    public static final String TAG = "LoginFlow";

    /**
     * Holder idiom: the JVM creates the instance when get() first touches this class, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static LoginFlow instance = new LoginFlow();
    }

    private LoginFlow() {

    }

    public static LoginFlow get() {
        return SingletonHolder.instance;
    }

    public String getAccessCode() {
        return accessCode;
    }

    /**
     * Reads the session's user id, which is the same slot setApi writes; nothing is stored on this
     * object.
     */
    public String getApi() {
        return LoginSession.getInstance().getUserId();
    }

    public CheckEnvResult getSecondaryCheckEnvResult() {
        return LoginSession.getInstance().getCheckEnvResult();
    }

    public VerifyPhoneResult getVerifyPhoneResult() {
        return LoginSession.getInstance().getVerifyPhoneResult();
    }

    public OnLoginSuccessListener getOnLoginSuccessListener() {
        return LoginSession.getInstance().getLoginSuccessListener();
    }

    /**
     * Returns "qr_login" when the stored tag is null or empty, so callers always get a non-empty
     * page tag, while the field keeps whatever was set.
     */
    public String getQrloginRpage() {
        return TextUtils.isEmpty(qrloginRpage) ? "qr_login" : qrloginRpage;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public int getSimOperator() {
        return simOperator;
    }

    public String getThirdBtype() {
        return thirdBtype;
    }

    public UserInfo.LoginResponse getThirdLoginResponse() {
        return thirdLoginResponse;
    }

    /**
     * Reads the session's SMS-login flag, the same flag setPwdLogin writes.
     */
    public boolean isPwdLogin() {
        return LoginSession.getInstance().isSmsLogin();
    }

    public boolean isSelfInfoGuideFromPaopao() {
        return isSelfInfoGuideFromPaopao;
    }

    /**
     * Reads the session's verified flag, which setThirdpartyLogin writes.
     */
    public boolean isThirdpartyLogin() {
        return LoginSession.getInstance().isVerified();
    }

    public void setAccessCode(String code) {
        accessCode = code;
    }

    public void setApi(String api) {
        LoginSession.getInstance().setUserId(api);
    }

    public void setSecondaryCheckEnvResult(CheckEnvResult secondaryCheckEnvResult) {
        LoginSession.getInstance().setCheckEnvResult(secondaryCheckEnvResult);
    }

    public void setQrloginRpage(String pageTag) {
        this.qrloginRpage = pageTag;
    }

    public void setOnLoginSuccessListener(OnLoginSuccessListener name) {
        LoginSession.getInstance().setLoginSuccessListener(name);
    }

    public void setReqUrl(String url) {
        reqUrl = url;
    }

    public void setSimOperator(int simOperator) {
        this.simOperator = simOperator;
    }

    public void setThirdBtype(String thirdBtype) {
        this.thirdBtype = thirdBtype;
    }

    /**
     * Drops any pending new-device token, phone and area code before storing the response, so
     * values from an earlier attempt are not paired with this one. Because the token is cleared
     * with true, isThirdportNewDeviceToken reads true afterwards even though the token is null.
     */
    public void setThirdLoginResponse(UserInfo.LoginResponse type) {
        setNewdevice_token(null, true);
        setNewdevice_phone(null);
        setNewdevice_areaCode(null);
        thirdLoginResponse = type;
    }

    public void setVerifyPhoneResult(VerifyPhoneResult verifyPhoneResult) {
        LoginSession.getInstance().setVerifyPhoneResult(verifyPhoneResult);
    }

    public void setPwdLogin(boolean pwdLogin) {
        LoginSession.getInstance().setSmsLogin(pwdLogin);
    }

    public void setSelfInfoGuideFromPaopao(boolean selfInfoGuideFromPaopao) {
        isSelfInfoGuideFromPaopao = selfInfoGuideFromPaopao;
    }

    public void setThirdpartyLogin(boolean thirdpartyLogin) {
        LoginSession.getInstance().setVerified(thirdpartyLogin);
    }

    /**
     * Only the session and the fields listed below are cleared. master_device, newdevice_areaName,
     * qrloginRpage, fromPlug, the listeners, the JSON holders and the other flags keep their
     * values across a reset, so any new state that must not carry into the next login has to be
     * added here.
     */
    public void resetLoginState() {
        //清除登录状态缓存
        LoginSession.getInstance().clearSession();
        //清除登录流程状态信息
        insecure_account = false;
        newdevice_phone = null;
        newdevice_areaCode = null;
        isThirdportNewDeviceToken = false;
        newdevice_email = null;
        need_up_msg = false;
        recommend_qrcode = false;
    }

    private String master_device;
    private String newdevice_phone;
    private String newdevice_areaCode;
    private String newdevice_areaName;
    private String newdevice_email;
    private boolean insecure_account;
    private boolean need_up_msg;
    private boolean recommend_qrcode;
    private String qrloginRpage;
    private String reqUrl;
    private String accessCode;
    private String securityphone;

    private String toModifyNickName;
    private String currentEnterNickName;
    private String registerAuthcookie;

    private boolean isThirdportNewDeviceToken;
    private String registerConfirmToken;

    private int simOperator;

    private int loginAction;
    private AuthorizationCall authorizationCall;

    // 是否需要在提交个人信息后显示Toast
    private boolean isNeedShowToastAfterGuide;

    private String thirdBtype;
    private UserInfo.LoginResponse thirdLoginResponse;

    private boolean isChangeAvatar;
    private String avatarImgPath;

    public int getLoginAction() {
        return loginAction;
    }

    public void setLoginAction(int loginAction) {
        this.loginAction = loginAction;
    }

    public AuthorizationCall getAuthorizationCall() {
        return authorizationCall;
    }

    public void setAuthorizationCall(AuthorizationCall authorizationCall) {
        this.authorizationCall = authorizationCall;
    }

    /**
     * True when the session holds a token, the same token setNewdevice_token stores and
     * getNewdevice_token returns.
     */
    public boolean isNeedVerifyDevice() {
        return LoginSession.getInstance().hasSessionToken();
    }

    /**
     * The must-verify token lives in the session's SMS-token slot rather than in a field here.
     */
    public String getMustverify_token() {
        return LoginSession.getInstance().getSmsToken();
    }

    public void setMustverify_token(String mustverify_token) {
        LoginSession.getInstance().setSmsToken(mustverify_token);
    }


    public String getMaster_device() {
        return master_device;
    }

    public void setMaster_device(String master_device) {
        this.master_device = master_device;
    }

    public String getNewdevice_phone() {
        return newdevice_phone;
    }

    public void setNewdevice_phone(String newdevice_phone) {
        this.newdevice_phone = newdevice_phone;
    }

    public String getNewdevice_areaCode() {
        return newdevice_areaCode;
    }

    public void setNewdevice_areaCode(String newdevice_areaCode) {
        this.newdevice_areaCode = newdevice_areaCode;
    }

    public String getNewdevice_areaName() {
        return newdevice_areaName;
    }

    public void setNewdevice_areaName(String newdevice_areaName) {
        this.newdevice_areaName = newdevice_areaName;
    }

    public String getNewdevice_email() {
        return newdevice_email;
    }

    public void setNewdevice_email(String newdevice_email) {
        this.newdevice_email = newdevice_email;
    }

    public String getAvatarImgPath() {
        return avatarImgPath;
    }

    public void setAvatarImgPath(String avatarImgPath) {
        this.avatarImgPath = avatarImgPath;
    }

    public boolean isChangeAvatar() {
        return isChangeAvatar;
    }

    public void setChangeAvatar(boolean changeAvatar) {
        isChangeAvatar = changeAvatar;
    }

    public WXLoginCall getWxLoginCall() {
        return wxLoginCall;
    }

    public void setWxLoginCall(WXLoginCall wxLoginCall) {
        this.wxLoginCall = wxLoginCall;
    }

    private WXLoginCall wxLoginCall;

    public boolean isInsecure_account() {
        return insecure_account;
    }

    public void setInsecure_account(boolean insecure_account) {
        this.insecure_account = insecure_account;
    }

    public boolean isNeed_up_msg() {
        return need_up_msg;
    }

    public void setNeed_up_msg(boolean need_up_msg) {
        this.need_up_msg = need_up_msg;
    }

    public static final int LITE = 2;
    public static final int REGISTER = 3;
    public static final int OTHERWY = 1;
    public static final int GENERAL = 0;
    /**
     * Fallback used both when setFromPlug receives an empty value and when getFromPlug finds
     * nothing stored.
     */
    public static final String DEFAULT_FROM_PLUG = "200";
    private IOnSelfInfoGuideListener onSelfInfoGuideListener;

    /**
     * Packs a flag and a type into one int; 0 means not from passport. See isFromPassport for how
     * it is read back.
     */
    private int isFromPassport = 0;
    private boolean toPwdApply = false;

    private boolean fromOuterLogin;
    private String fromPlug;

    public boolean isFingerTransPageEver() {
        return isFingerTransPageEver;
    }

    public void setFingerTransPageEver(boolean fingerTransPageEver) {
        isFingerTransPageEver = fingerTransPageEver;
    }

    private boolean isFingerTransPageEver = false;


    private int mobileLoginOrigin = 0;

    /**
     * Starts as an empty string, so getLogoutCode returns null only if null is set explicitly.
     */
    private String logoutCode = "";

    public String getToModifyNickName() {
        return toModifyNickName;
    }

    public void setToModifyNickName(String toModifyNickName) {
        this.toModifyNickName = toModifyNickName;
    }

    public boolean isFromFullEditPage() {
        return isFromFullEditPage;
    }

    public void setFromFullEditPage(boolean fromFullEditPage) {
        isFromFullEditPage = fromFullEditPage;
    }

    private boolean isFromFullEditPage;

    public String getCurrentEnterNickName() {
        return currentEnterNickName;
    }

    public void setCurrentEnterNickName(String currentEnterNickName) {
        this.currentEnterNickName = currentEnterNickName;
    }

    public boolean isNeedShowToastAfterGuide() {
        return isNeedShowToastAfterGuide;
    }

    public void setNeedShowToastAfterGuide(boolean needShowToastAfterGuide) {
        isNeedShowToastAfterGuide = needShowToastAfterGuide;
    }

    public boolean getToPwdApply() {
        return toPwdApply;
    }

    public void setToPwdApply(boolean toPwdApply) {
        this.toPwdApply = toPwdApply;
    }

    public String getRegisterConfirmToken() {
        return registerConfirmToken;
    }

    public void setRegisterConfirmToken(String registerConfirmToken) {
        this.registerConfirmToken = registerConfirmToken;
    }

    public String getRegisterAuthcookie() {
        return registerAuthcookie;
    }

    public void setRegisterAuthcookie(String authCookie) {
        this.registerAuthcookie = authCookie;
    }

    public String getSecurityphone() {
        return securityphone;
    }

    public void setSecurityphone(String securityphone) {
        this.securityphone = securityphone;
    }

    public boolean isFromOuterLogin() {
        return fromOuterLogin;
    }

    public void setFromOuterLogin(boolean outerLogin) {
        fromOuterLogin = outerLogin;
    }

    /**
     * A null or empty input is normalized to "200". The preference is written only when the value
     * differs from the in-memory copy, so repeating the same value costs no disk write. Example:
     * in a fresh process the field is null, so setFromPlug("") writes "200" once, and a second
     * call writes nothing.
     */
    public void setFromPlug(String fromPlug) {
        if (TextUtils.isEmpty(fromPlug)) {
            fromPlug = DEFAULT_FROM_PLUG;
        }

        if (!fromPlug.equals(this.fromPlug)) {
            this.fromPlug = fromPlug;
            SharedPrefsUtils.putString("LOGIN_FROM_PLUG", fromPlug, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    /**
     * Reloads from shared preferences only when the in-memory copy is empty, as in a new process,
     * and falls back to "200" if nothing was saved. The result is cached, so later calls skip the
     * preference read.
     */
    public String getFromPlug() {
        if (TextUtils.isEmpty(fromPlug)) {
            fromPlug = SharedPrefsUtils.getString("LOGIN_FROM_PLUG", DEFAULT_FROM_PLUG, "com.iqiyi.passportsdk.SharedPreferences");
        }
        return fromPlug;
    }

    public boolean isThirdportNewDeviceToken() {
        return isThirdportNewDeviceToken;
    }

    /**
     * The token goes into LoginSession while the third-party flag stays on this object.
     * getNewdevice_token and isNeedVerifyDevice both read that session token.
     */
    public void setNewdevice_token(String token, boolean isFromThirdportLogin) {
        isThirdportNewDeviceToken = isFromThirdportLogin;
        LoginSession.getInstance().setSessionToken(token);
    }

    public String getNewdevice_token() {
        return LoginSession.getInstance().getSessionToken();
    }

    public boolean isIqiyiFingerFlow() {
        return isIqiyiFingerFlow;
    }

    public void setIqiyiFingerFlow(boolean iqiyiFingerFlow) {
        isIqiyiFingerFlow = iqiyiFingerFlow;
    }

    private boolean isIqiyiFingerFlow;

    private boolean isQrCodeSuccess = false;

    public boolean isQrCodeSuccess() {
        return this.isQrCodeSuccess;
    }

    public void setQrCodeSuccess(boolean qrCodeSuccess) {
        isQrCodeSuccess = qrCodeSuccess;
    }

    private boolean isQQFromMobilePage = false;

    public boolean isQQFromMobilePage() {
        return isQQFromMobilePage;
    }

    public void setQQFromMobilePage(boolean qqFromMobilePage) {
        isQQFromMobilePage = qqFromMobilePage;
    }

    //是否是二维码登录保护令牌登录
    private boolean isQrProtect = false;

    public boolean isQrProtect() {
        return isQrProtect;
    }

    public void setQrProtect(boolean qrProtect) {
        isQrProtect = qrProtect;
    }

    //是否仅仅跳转短信验证
    private boolean justJumpSms = false;

    public boolean isJustJumpSms() {
        return justJumpSms;
    }

    public void setJustJumpSms(boolean justJumpSms) {
        this.justJumpSms = justJumpSms;
    }

    // Set by the lite login activity: false as it opens (entry) and as it closes (exit).
    private boolean entryFlag;
    private boolean exitFlag;

    public void setEntryFlag(boolean entryFlag) {
        this.entryFlag = entryFlag;
    }

    public void setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
    }


    public String getQrVerifyTips() {
        return qrVerifyTips;
    }

    public void setQrVerifyTips(String qrVerifyTips) {
        this.qrVerifyTips = qrVerifyTips;
    }

    //二维码验证的提示信息
    private String qrVerifyTips;


    public String getLogoutCode() {
        return logoutCode;
    }

    public void setLogoutCode(String logoutCode) {
        this.logoutCode = logoutCode;
    }

    // 最低位标记是否来自passport，其余位保存类型
    public int isFromPassport() {
        // Example: setFromPassport(true, 3) stores 0x01 | 6 = 7; bit 0 is set, so this returns 7
        // >> 1 = 3. setFromPassport(true, 0) stores 1 and returns 0, which is why "not from
        // passport" is reported as -1 rather than 0.
        if ((isFromPassport & 0x01) == 0x00) {
            return -1;
        }
        return isFromPassport >> 1;
    }

    public void setFromPassport(boolean isFromPass, int type) {
        if (isFromPass) {
            // The shift drops the type's top bit, and the arithmetic shift in isFromPassport keeps
            // its sign. For example, type -1 stores -2 | 1 = -1 and reads back as -1, the same
            // value as "not from passport".
            isFromPassport = 0x01 | (type << 1);
        } else {
            isFromPassport = 0x00;
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    private int requestCode;


    public boolean isRecommend_qrcode() {
        return recommend_qrcode;
    }

    public void setRecommend_qrcode(boolean recommend_qrcode) {
        this.recommend_qrcode = recommend_qrcode;
    }

    private boolean isSelfInfoGuideFromPaopao;

    /**
     * The JSON holders return the same objects their setters received, so a change made through
     * any reference is visible to every later get.
     */
    public JSONObject getDataLogoutJson() {
        return dataLogoutJson;
    }

    public JSONArray getDataEventJson() {
        return dataEventJson;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    private JSONObject dataJson;
    private JSONArray dataEventJson;
    private JSONObject dataLogoutJson;

    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }

    public void setDataEventJson(JSONArray dataEventJson) {
        this.dataEventJson = dataEventJson;
    }

    public void setDataLogoutJson(JSONObject dataLogoutJson) {
        this.dataLogoutJson = dataLogoutJson;
    }

    public void setMobileLoginOrigin(int mobileLoginOrigin) {
        this.mobileLoginOrigin = mobileLoginOrigin;
    }

    public int getMobileLoginOrigin() {
        return mobileLoginOrigin;
    }


    /**
     * S2, S3 and S4 are the session's area code, phone and email. They are separate from
     * newdevice_phone, newdevice_areaCode and newdevice_email, which live on this object.
     */
    public String getS2() {
        return LoginSession.getInstance().getAreaCode();
    }

    public void setS2(String areaCode) {
        LoginSession.getInstance().setAreaCode(areaCode);
    }

    public String getS3() {
        return LoginSession.getInstance().getPhone();
    }

    public void setS3(String phone) {
        LoginSession.getInstance().setPhone(phone);
    }

    public String getS4() {
        return LoginSession.getInstance().getEmail();
    }

    public void setS4(String email) {
        LoginSession.getInstance().setEmail(email);
    }

    private IFingerForPayListener mFingerForPayListener;

    public IFingerForPayListener getFingerForPayListener() {
        return mFingerForPayListener;
    }

    public void setFingerForPayListener(IFingerForPayListener lister) {
        mFingerForPayListener = lister;
    }

    /**
     * Callback pair for the payment flow, with one method for success and one for failure. The
     * listener set here stays in place until it is replaced, because resetLoginState does not
     * clear it.
     */
    public interface IFingerForPayListener {
        void onSuccess(String auth2);

        void onFailed(String code, String desc);
    }

    public MultiAccountResult.MultiAccount getMultiAccount() {
        return mMultiAccount;
    }

    public void setMultiAccount(MultiAccountResult.MultiAccount multiAccount) {
        mMultiAccount = multiAccount;
    }

    private MultiAccountResult.MultiAccount mMultiAccount;

    /**
     * The page tag is the session's login mode and is separate from qrloginRpage, which is stored
     * on this object.
     */
    public String getPageTag() {
        return LoginSession.getInstance().getLoginMode();
    }

    public void setPageTag(String pageTag) {
        LoginSession.getInstance().setLoginMode(pageTag);
    }

    public IOnSelfInfoGuideListener getOnSelfInfoGuideListener() {
        return onSelfInfoGuideListener;
    }

    public void setOnSelfInfoGuideListener(IOnSelfInfoGuideListener onSelfInfoGuideListener) {
        this.onSelfInfoGuideListener = onSelfInfoGuideListener;
    }

    public ThirdLoginStrategy getThirdLoginStrategy() {
        return thirdLoginStrategy;
    }

    /**
     * Created once with the singleton and never replaced, since it has no setter, so every caller
     * gets the same instance.
     */
    private ThirdLoginStrategy thirdLoginStrategy = new ThirdLoginStrategy();

    /**
     * Records which screen started this login, using one of the FROM_ codes. create stores the
     * code as given without checking it against them.
     */
    public static class WXLoginCall {
        public static final int FROM_OTHERWAYVIEW = 0;
        public static final int FROM_LITELOGIN = 1;
        public static final int FROM_IMPORT_INFO = 2;
        public static final int FROM_PHONEACCOUNT_ACTIVITY = 3;

        public int from;

        public static WXLoginCall create(int from) {
            WXLoginCall call = new WXLoginCall();
            call.from = from;
            return call;
        }
    }


}
