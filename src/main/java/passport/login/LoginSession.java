/*
 * Holds state shared across the steps of one login flow in a single process-wide instance. It
 * keeps tokens and results from earlier requests (session token, environment-check result, auth
 * key, phone verification), the phone, area code and email, and flags such as SMS login, verified,
 * switched and auto-login. CheckEnvCallback and SmsCodeCallback write into it, and clearSession
 * resets only the token-like fields.
 */
package passport.login;

import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;

import app.util.CommonUtils2;

import d.e.p.a.usercache.SharedPrefsUtils;

/**
 * 记录登录过程中会发生变化的一些临时变量
 */
public class LoginSession {
    private String sessionToken;
    /**
     * Set when a check-env or send-SMS reply carries code P00223; clearSession leaves it in place.
     */
    private CheckEnvResult checkEnvResult;
    private String authKey;
    private VerifyPhoneResult verifyPhoneResult;

    private boolean isNewUser;

    /**
     * Starts as "" rather than null, so getLoginMode returns "" until it is set.
     */
    private String loginMode = "";

    private String phone;

    private String areaCode;

    private String email;

    private boolean verified = false;

    private boolean smsLogin = false;

    private boolean switched = false;

    private boolean autoLogin = false;

    /**
     * The only flag that starts true.
     */
    private boolean enabled = true;

    private String smsToken;

    private String userId;

    private OnLoginSuccessListener loginSuccessListener;

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
        // The value is also written to shared preferences under psdk_is_new_user in the
        // default_sharePreference file.
        SharedPrefsUtils.putBoolean("psdk_is_new_user", isNewUser, "default_sharePreference");
    }

    private static class SingletonHolder {
        /**
         * Created once, when getInstance first loads the holder class, so every caller shares this
         * object.
         */
        private static LoginSession instance = new LoginSession();
    }

    private LoginSession() {}

    public static LoginSession getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isSwitched() {
        return switched;
    }

    public void setSwitched(boolean switched) {
        this.switched = switched;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setCheckEnvResult(CheckEnvResult checkEnvResult) {
        this.checkEnvResult = checkEnvResult;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean hasSessionToken() {
        return !CommonUtils2.isEmpty(sessionToken);
    }

    public CheckEnvResult getCheckEnvResult() {
        return checkEnvResult;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setVerifyPhoneResult(VerifyPhoneResult verifyPhoneResult) {
        this.verifyPhoneResult = verifyPhoneResult;
    }

    public VerifyPhoneResult getVerifyPhoneResult() {
        return verifyPhoneResult;
    }

    public void clearSession() {
        // Only the verify-phone result, SMS token and session token are reset; the check-env
        // result, auth key, user id, contact fields and flags all survive.
        this.verifyPhoneResult = null;
        this.smsToken = null;
        this.sessionToken = null;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        // Null and empty values both come back as "", so this getter never returns null; the area
        // code and email getters do the same.
        return TextUtils.isEmpty(phone) ? "" : phone;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return TextUtils.isEmpty(areaCode) ? "" : areaCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return TextUtils.isEmpty(email) ? "" : this.email;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setSmsLogin(boolean smsLogin) {
        this.smsLogin = smsLogin;
    }

    public boolean isSmsLogin() {
        return smsLogin;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public String getSmsToken() {
        return smsToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stored so that a later step can fetch the listener; nothing in this class invokes it.
     */
    public void setLoginSuccessListener(OnLoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    public OnLoginSuccessListener getLoginSuccessListener() {
        return this.loginSuccessListener;
    }
}
