/*
 * Exposes the signed-in user's identity, login and VIP state to React Native, both as a userInfo
 * constant built by createUserInfo and as promise-based getters. Data comes from the passport
 * module in two ways: the v2 ModuleManager looks it up by name as IPassportApiV2, while the
 * icommunication ModuleManager is asked with PassportExBean request codes, some answered in the
 * current process and some by the host process. When the React context's biz id is xinying, the
 * account name, cookie and balance getters reject, and the user info map carries sports VIP fields
 * in place of account name and cookie.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.qyreact.baseline.services.UserInfoService;
import com.velreren.qyreact.core.QYReactEnv;

import java.util.HashMap;
import java.util.Map;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;

public class UserModule extends ReactContextBaseJavaModule {
    public UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Type 18 is also the type passed to isAdvancedSportsVIP and isExpiredAdvancedSportsVIP, so
     * all three describe the same membership.
     */
    private static String advancedSportsVIPSurplusDay(){
        IPassportApiV2 passportApiV2 = ModuleManager.getModule("passport", IPassportApiV2.class);
        return passportApiV2.getVipSurplusDayByType("18");
    }

    @Override
    public String getName() {
        return "QYRNUserModule";
    }

    /**
     * Builds the map when called, so JS sees the state at that moment; later changes reach JS
     * through getUserInfo or the single-value getters.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("userInfo", createUserInfo());
        return constants;
    }

    /**
     * Resolves a freshly built map with the same keys as the userInfo constant.
     */
    @ReactMethod
    /* package */ void getUserInfo(Promise promise) {
        if (promise != null) {
            promise.resolve(createUserInfo());
        }
    }

    /**
     * These getters read through UserInfoService rather than the passport calls below, and a null
     * promise makes the call a no-op.
     */
    @ReactMethod
    public void getUserName(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserName());
        }
    }

    @ReactMethod
    public void getUserId(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserId());
        }
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.isLogin());
        }
    }

    @ReactMethod
    public void isVip(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.isVip());
        }
    }

    /**
     * Sends request code 200 carrying the current user cookie to the passport module; nothing is
     * returned to JS, so callers cannot tell whether it took effect.
     */
    @ReactMethod
    public void loginByAuth() {
        ICommunication passportModule = org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule();
        PassportExBean param = PassportExBean.obtain(200);
        param.authcookie = UserInfoService.getUserCookie();
        passportModule.sendDataToModule(param);
    }

    /**
     * For xinying this rejects with the code getAccountName fail, so that biz never receives the
     * account name; getUserCookie and getBalance follow the same rule.
     */
    @ReactMethod
    public void getAccountName(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getAccountName fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getAccountName());
            }
        }
    }

    @ReactMethod
    public void getUserCookie(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getUserCookie fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getUserCookie());
            }
        }
    }

    @ReactMethod
    public void getBalance(Promise promise) {
        if (promise != null) {
            if (isXinYing()) {
                promise.reject("getBalance fail", "no pemission");
            } else {
                promise.resolve(UserInfoService.getBalance());
            }
        }
    }

    @ReactMethod
    public void getUserIcon(Promise promise) {
        if (promise != null) {
            promise.resolve(UserInfoService.getUserIcon());
        }
    }

    @ReactMethod
    public void getAllVipTypes(Promise promise) {
        // The host-process query runs before the promise check, so it happens even when no promise
        // is given.
        String allVipTypes = (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(258));
        if (promise != null) {
            promise.resolve(allVipTypes);
        }
    }

    /**
     * The sports values below come from the in-process passport module, and each result is cast
     * straight to its type.
     */
    private static String sportsSurplus() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(256));
    }

    /**
     * Casting to boolean unboxes the result, so a null answer throws instead of reading as false,
     * unlike isLogin and isVipValid.
     */
    private static boolean isSportVip() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(250));
    }

    private static boolean isExpiredSportsVIP() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(251));
    }

    private static boolean isStopSportsVIP() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(253));
    }

    private static String sportsDeadline() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(252));
    }

    private static boolean isSportsAutoRenew() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(257));
    }

    private static boolean isAdvancedSportsVIP() {
        IPassportApiV2 passportApiV2 = ModuleManager.getModule("passport", IPassportApiV2.class);
        return passportApiV2.isVipVaildByType("18");
    }

    private static boolean isExpiredAdvancedSportsVIP() {
        IPassportApiV2 passportApiV2 = ModuleManager.getModule("passport", IPassportApiV2.class);
        return passportApiV2.isVipExpiredByType("18");
    }

    private static boolean isVIPSpended() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(113));
    }

    private static boolean isVIPExpired() {
        return (boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(116));
    }

    /**
     * Returns an empty string when the user info, its login response or its vip part is missing,
     * so a broken chain yields "" rather than an exception.
     */
    private static String getVIPLevel() {
        UserInfo userInfo = (UserInfo) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        if (userInfo != null && userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
            return userInfo.getLoginResponse().vip.level;
        }
        return "";
    }

    private String getAuthcookie() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    /**
     * Asks the host process; a null or non-Boolean answer reads as false, so an unavailable answer
     * reports logged out.
     */
    private boolean isLogin() {
        Object login = org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(100));
        if (login instanceof Boolean) {
            return (boolean) login;
        }
        return false;
    }

    /**
     * Same fallback as isLogin: anything but a Boolean counts as not valid.
     */
    private boolean isVipValid() {
        Object isValid = org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(107));
        if (isValid instanceof Boolean) {
            return (boolean) isValid;
        }
        return false;
    }

    private String getUserIcon() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(105));
    }

    private String getUserId() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(103));
    }

    private String getUserName() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(104));
    }

    private String getAllVipTypes() {
        return (String) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(258));
    }

    /**
     * Keys present in every case are isVip, isLogin, userIcon, userId, userName, isStopVIP,
     * isExpiredVIP and vipLevel; the middle block adds either nine sports keys or accountName and
     * userCookie.
     */
    public WritableMap createUserInfo() {
        WritableMap userInfo = new WritableNativeMap();
        userInfo.putBoolean("isVip", isVipValid());
        userInfo.putBoolean("isLogin", isLogin());
        // Xinying gets sports membership details but no account name or cookie; every other biz
        // gets the account name and cookie instead.
        if (isXinYing()) {
            userInfo.putBoolean("isSportsVIP", isSportVip());
            userInfo.putBoolean("isExpiredSportsVIP", isExpiredSportsVIP());
            userInfo.putBoolean("isStopSportsVIP", isStopSportsVIP());// 超级体育会员是否暂停扣费
            userInfo.putString("sportsDeadline", sportsDeadline());// 超级体育会员到期时间描述
            userInfo.putBoolean("isSportsAutoRenew", isSportsAutoRenew());// 体育会员是否自动续费
            userInfo.putString("sportsSurplus", sportsSurplus());
            userInfo.putBoolean("isAdvancedSportsVIP", isAdvancedSportsVIP());// 高级体育会员
            userInfo.putString("advancedSportsSurplus", advancedSportsVIPSurplusDay());// 高级体育会员剩余的天数
            userInfo.putBoolean("isExpiredAdvancedSportsVIP", isExpiredAdvancedSportsVIP());// 高级体育会员是否过期
        } else {
            // The account name here comes from UserInfoService, while the cookie comes from the
            // passport request used by getAuthcookie.
            userInfo.putString("accountName", UserInfoService.getAccountName());
            userInfo.putString("userCookie", getAuthcookie());
        }
        userInfo.putString("userIcon", getUserIcon());
        userInfo.putString("userId", getUserId());
        userInfo.putString("userName", getUserName());
        // Unlike isVip, these two flags go to JS as numbers; for example, a suspended VIP that has
        // not expired gives isStopVIP 1 and isExpiredVIP 0.
        userInfo.putInt("isStopVIP", isVIPSpended() ? 1 : 0);
        userInfo.putInt("isExpiredVIP", isVIPExpired() ? 1 : 0);
        userInfo.putString("vipLevel", getVIPLevel());
        return userInfo;
    }

    /**
     * TextUtils.equals is null-safe, so a context without a biz id counts as not xinying and gets
     * the full account data.
     */
    private boolean isXinYing() {
        return TextUtils.equals("xinying", QYReactEnv.getReactContextBizId(getReactApplicationContext()));
    }
}
