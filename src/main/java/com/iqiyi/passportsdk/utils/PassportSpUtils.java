/*
 * Wraps SharedPrefsUtils reads and writes of passport flags, counters and timestamps, mostly as
 * static getter and setter pairs that share one key. Three stores are used: the passport-named
 * file for local flags and times, default_sharePreference for switches such as the mobile-login
 * entries and feature toggles, and a file named by the inherited getSpNameUserId for per-user
 * data. A getter returns its default until the matching setter has run, so callers must handle
 * false, 0, 1 or an empty string on first use. No field here caches a value; every method goes
 * straight to SharedPrefsUtils.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;

import d.e.p.a.usercache.SharedPrefsUtils;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.PassportSpStore;

public class PassportSpUtils extends PassportSpStore {
    /**
     * The string values are the stored identifiers: changing one orphans whatever devices already
     * saved under the old text, so only the Java names can be changed freely.
     */
    private static final String PSDK_LAST_UPDATE_TIME = "PSDK_LAST_UPDATE_TIME"; // 应用更新时间
    private static final String GUIDE_MOBILE_LOGIN = "GUIDE_MOBILE_LOGIN";
    private static final String GUIDE_MOBILE_LOGIN_SHOW_NUM = "GUIDE_MOBILE_LOGIN_SHOW_NUM"; // 手机号码一键登录界面显示的次数
    //一键登录的数据上报
    private static final String PASSPORT_MOBILE_LOGIN_DATA = "PASSPORT_MOBILE_LOGIN__DATA";
    /**
     * Like the data key above it, the stored text has a double underscore that the constant name
     * lacks.
     */
    private static final String PASSPORT_MOBILE_LOGIN_OPPO = "PASSPORT_MOBILE_LOGIN__OPPO";
    private static final String PASSPORT_MOBILE_LOGIN_API_LEVEL = "PASSPORT_MOBILE_LOGIN_API_LEVEL";
    private static final String GUIDE_MOBILE_LOGIN_CLOSE_NUM = "GUIDE_MOBILE_LOGIN_CLOSE_NUM";
    private static final String GUIDE_MOBILE_LOGIN_SHOW_TIME = "GUIDE_MOBILE_LOGIN_SHOW_TIME"; // 手机号码一键登录界面显示的时间
    private static final String GUIDE_EDIT_USERINFO_AFTER_REGISTER = "GUIDE_EDIT_USERINFO_AFTER_REGISTER"; // 注册后是否完善个人资料
    private static final String GUIDE_MOBILE_LOGIN_EXIT = "GUIDE_MOBILE_LOGIN_EXIT"; // 手机号码退出一键登录界面提示
    private static final String GUIDE_MOBILE_LOGIN_EXIT_SIGN = "GUIDE_MOBILE_LOGIN_EXIT_SIGN";

    /**
     * The stored text omits CHECK_PLUGIN, so it differs from the constant name; both plugin-time
     * methods go through this constant.
     */
    private static final String PSDK_FINGER_LAST_CHECK_PLUGIN_INSTALLED_TIME = "PSDK_FINGER_LAST_INSTALLED_TIME";//上次检查pplugin安装时间

    /**
     * These four mobile-login entry flags are kept in default_sharePreference, unlike the three
     * SMS-verify flags below, which are kept in the passport-named file.
     */
    private static final String PASSPORT_OPEN_MOBILE_LOGIN = "PASSPORT_OPEN_MOBILE_LOGIN"; // 配置的单点登录接口入口
    private static final String PASSPORT_OPEN_MOBILE_LOGIN_CTCC = "PASSPORT_OPEN_MOBILE_LOGIN_CTCC"; // 配置的电信单点登录接口入口
    private static final String PASSPORT_OPEN_MOBILE_LOGIN_CMCC = "PASSPORT_OPEN_MOBILE_LOGIN_CMCC"; // 配置的移动单点登录接口入口
    private static final String PASSPORT_OPEN_MOBILE_LOGIN_CUCC = "PASSPORT_OPEN_MOBILE_LOGIN_CUCC"; // 配置的联通单点登录接口入口

    private static final String PASSPORT_OPEN_CMCC_MOBILE_VERIFY = "PASSPORT_OPEN_CMCC_MOBILE_VERIFY"; // 是否开启移动短信验证
    private static final String PASSPORT_OPEN_CUCC_MOBILE_VERIFY = "PASSPORT_OPEN_CUCC_MOBILE_VERIFY"; // 是否开启联通短信验证
    private static final String PASSPORT_OPEN_CTCC_MOBILE_VERIFY = "PASSPORT_OPEN_CTCC_MOBILE_VERIFY"; // 是否开启电信短信验证

    public static final String HUAWEI_LOGIN_ENABLE = "HUAWEI_LOGIN_ENABLE";
    private static final String SP_KEY_USE_IQIYI_FINGER_KEYSTORE = "SP_KEY_USE_IQIYI_FINGER_KEYSTORE"; // 指纹是否使用keystore进行加密
    /**
     * The check code and finger type are per-user values: they are written under getSpNameUserId()
     * and read back under getSpNameUserId(getLastUserIdWhenLogout()).
     */
    private static final String SP_KEY_USER_FINGER_CHECK_CODE = "SP_KEY_USER_FINGER_CHECK_CODE"; // 用户指纹校验码

    private static final String SP_KEY_USER_FINGER_TYPE = "SP_KEY_USER_FINGER_TYPE";  // 缓存用户开通指纹类型

    private static final String SP_KEY_PASSPORT_RETRY = "SP_KEY_PASSPORT_RETRY";
    //开关变量名
    private static final String OPEN_EDIT_PHONE = "OPEN_EDIT_PHONE";
    private static final String OPEN_MASTER_DEVICE = "OPEN_MASTER_DEVICE";
    private static final String OPEN_ACCOUNT_PROTECT = "OPEN_ACCOUNT_PROTECT";
    private static final String OPEN_APPEAL_SYS = "OPEN_APPEAL_SYS";
    private static final String OPEN_EDIT_PWD = "OPEN_EDIT_PWD";
    private static final String SP_DEFAULT_LOGIN_SWITCH = "SP_DEFAULT_LOGIN_SWITCH";

    private static final String SP_KEY_PASSPORT_DEV_PROT = "SP_KEY_PASSPORT_DEV_PROT";
    private static final String SP_KEY_PASSPORT_LOGOUT_SWITCH = "SP_KEY_PASSPORT_LOGOUT_SWITCH";
    /**
     * Stored under the lower-case text key_new_vip_guide_enable, not under the constant name.
     */
    private static final String SP_KEY_IS_NEED_SHOW_VIP = "key_new_vip_guide_enable";//展示VIP提示
    /**
     * Public so other classes can name this key; its two methods read and write it in the file
     * named by getSpNameUserId().
     */
    public static final String SP_PSDK_LAST_COMPLETE_USERINFO_TIME = "SP_PSDK_LAST_COMPLETE_USERINFO_TIME";

    /**
     * Returns 0 when no update time has been stored.
     */
    public static long getAppLastUpdateTime() {
        return SharedPrefsUtils.getLong(PSDK_LAST_UPDATE_TIME, 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setAppLastUpdateTime(long value) {
        SharedPrefsUtils.putLong(PSDK_LAST_UPDATE_TIME, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns false until setOpenMobileLoginCTCC stores true; the CMCC and CUCC pairs below follow
     * the same pattern, each under its own key.
     */
    public static boolean isOpenMobileLoginCTCC(Context context) {
        return SharedPrefsUtils.getBoolean(PASSPORT_OPEN_MOBILE_LOGIN_CTCC, false, "default_sharePreference");
    }

    public static void setOpenMobileLoginCTCC(Context context, boolean value) {
        SharedPrefsUtils.putBoolean(PASSPORT_OPEN_MOBILE_LOGIN_CTCC, value, "default_sharePreference");
    }

    public static boolean isOpenMobileLoginCMCC(Context context) {
        return SharedPrefsUtils.getBoolean(PASSPORT_OPEN_MOBILE_LOGIN_CMCC, false, "default_sharePreference");
    }

    public static void setOpenMobileLoginCMCC(Context context, boolean value) {
        SharedPrefsUtils.putBoolean(PASSPORT_OPEN_MOBILE_LOGIN_CMCC, value, "default_sharePreference");
    }

    public static boolean isOpenMobileLoginCUCC(Context context) {
        return SharedPrefsUtils.getBoolean(PASSPORT_OPEN_MOBILE_LOGIN_CUCC, false, "default_sharePreference");
    }

    public static void setOpenMobileLoginCUCC(Context context, boolean value) {
        SharedPrefsUtils.putBoolean(PASSPORT_OPEN_MOBILE_LOGIN_CUCC, value, "default_sharePreference");
    }

    /**
     * Separate from the CTCC, CMCC and CUCC flags; no method here combines them.
     */
    public static boolean isOpenMobileLogin(Context context) {
        return SharedPrefsUtils.getBoolean(PASSPORT_OPEN_MOBILE_LOGIN, false, "default_sharePreference");
    }

    public static void setOpenMobileLogin(Context context, boolean value) {
        SharedPrefsUtils.putBoolean(PASSPORT_OPEN_MOBILE_LOGIN, value, "default_sharePreference");
    }

    /**
     * False by default; read from the passport file, not from the store that holds the entry
     * flags.
     */
    public static boolean isOpenCmccMobileVerify() {
        return SharedPrefsUtils.getBoolean(PASSPORT_OPEN_CMCC_MOBILE_VERIFY, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenCmccMobileVerify(boolean value) {
        SharedPrefsUtils.putBoolean(PASSPORT_OPEN_CMCC_MOBILE_VERIFY, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenCuccMobileVerify() {
        return SharedPrefsUtils.getBoolean(PASSPORT_OPEN_CUCC_MOBILE_VERIFY, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenCuccMobileVerify(boolean value) {
        SharedPrefsUtils.putBoolean(PASSPORT_OPEN_CUCC_MOBILE_VERIFY, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenCtccMobileVerify() {
        return SharedPrefsUtils.getBoolean(PASSPORT_OPEN_CTCC_MOBILE_VERIFY, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenCtccMobileVerify(boolean value) {
        SharedPrefsUtils.putBoolean(PASSPORT_OPEN_CTCC_MOBILE_VERIFY, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Uses an inline key that only getLastCheckFingerTime shares, so both strings must change
     * together.
     */
    public static void setCheckFingerTime(long value) {
        SharedPrefsUtils.putLong("check_finger_time", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns 0 before setCheckFingerTime runs, so subtracting it from a current epoch time yields
     * a very large gap.
     */
    public static long getLastCheckFingerTime() {
        return SharedPrefsUtils.getLong("check_finger_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * The inline key is matched only by getLastCheckAuthcookieTime.
     */
    public static void setLastCheckAuthcookieTime(long value) {
        SharedPrefsUtils.putLong("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastCheckAuthcookieTime() {
        return SharedPrefsUtils.getLong("PSDK_LAST_CHECK_AUTHCOOKIE_TIME", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Paired with getLastCheckPassportPluginTime despite the different method names; both use the
     * same constant.
     */
    public static void setLastCheckPassportPluginInstalledTime(long value) {
        SharedPrefsUtils.putLong(PSDK_FINGER_LAST_CHECK_PLUGIN_INSTALLED_TIME, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static long getLastCheckPassportPluginTime() {
        return SharedPrefsUtils.getLong(PSDK_FINGER_LAST_CHECK_PLUGIN_INSTALLED_TIME, 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean getGuideMobileLogin() {
        return SharedPrefsUtils.getBoolean(GUIDE_MOBILE_LOGIN, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLogin(Context context, boolean value) {
        SharedPrefsUtils.putBoolean(GUIDE_MOBILE_LOGIN, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Stores the whole count; to count another display, read getMobileGuideShowNum, which starts
     * at 0, and write the new value.
     */
    public static void setMobileGuideShowNum(int value) {
        SharedPrefsUtils.putInt(GUIDE_MOBILE_LOGIN_SHOW_NUM, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static int getMobileGuideShowNum() {
        return SharedPrefsUtils.getInt(GUIDE_MOBILE_LOGIN_SHOW_NUM, 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns 0 while nothing has stored a close count under this key.
     */
    public static int getMobileGuideCloseNum() {
        return SharedPrefsUtils.getInt(GUIDE_MOBILE_LOGIN_CLOSE_NUM, 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setGuideMobileLoginExit(Context context, boolean value) {
        SharedPrefsUtils.putBoolean(GUIDE_MOBILE_LOGIN_EXIT, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean getGuideMobileLoginExit() {
        return SharedPrefsUtils.getBoolean(GUIDE_MOBILE_LOGIN_EXIT, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Kept under its own key, separate from the exit flag above; each defaults to false.
     */
    public static void setGuideMobileLoginExitSign(boolean value) {
        SharedPrefsUtils.putBoolean(GUIDE_MOBILE_LOGIN_EXIT_SIGN, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean getGuideMobileLoginExitSign() {
        return SharedPrefsUtils.getBoolean(GUIDE_MOBILE_LOGIN_EXIT_SIGN, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setMobileLastShowTime(long value) {
        SharedPrefsUtils.putLong(GUIDE_MOBILE_LOGIN_SHOW_TIME, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns 0 until setMobileLastShowTime has stored a time.
     */
    public static long getLastMobileShowTime() {
        return SharedPrefsUtils.getLong(GUIDE_MOBILE_LOGIN_SHOW_TIME, 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setEditUserInfoAfterRegister(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean(GUIDE_EDIT_USERINFO_AFTER_REGISTER, enable, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isEditUserInfoAfterRegister() {
        return SharedPrefsUtils.getBoolean(GUIDE_EDIT_USERINFO_AFTER_REGISTER, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * The setter and isOpenEditGuide share the inline key OPEN_USERINFO_GUIDE even though their
     * names differ.
     */
    public static void setPassportUserInfoGuide(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean("OPEN_USERINFO_GUIDE", enable, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isOpenEditGuide() {
        return SharedPrefsUtils.getBoolean("OPEN_USERINFO_GUIDE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFingerLoginEnable(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean("FINGER_LOGIN_ENABLE", enable, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFingerLoginEnable() {
        return SharedPrefsUtils.getBoolean("FINGER_LOGIN_ENABLE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Both methods use the no-argument getSpNameUserId(), so the value follows whichever file that
     * call names, and it reads 0 before any write to that file.
     */
    public static long getLastCompleteUserInfoTime() {
        return SharedPrefsUtils.getLong(SP_PSDK_LAST_COMPLETE_USERINFO_TIME, 0, getSpNameUserId());
    }

    public static void setLastCompleteUserInfoTime(long time) {
        SharedPrefsUtils.putLong(SP_PSDK_LAST_COMPLETE_USERINFO_TIME, time, getSpNameUserId());
    }

    public static boolean isOpenSwitchFromIos(Context context) {
        // Defaults to true, unlike most flags here, so the switch reads as open until something
        // stores false; no setter for this key appears in this class.
        return SharedPrefsUtils.getBoolean("PSDK_IOS_SWITCH", true, "default_sharePreference");

    }

    public static int getIosSwitchDuration() {
        // Returns 0 when no duration has been stored; it is read from default_sharePreference like
        // the switch above.
        return SharedPrefsUtils.getInt("PSDK_IOS_SWITCH_DURATION", 0, "default_sharePreference");
    }

    public static boolean isOpenLogoutH5Page() {
        return true;
    }

    public static void setOpenLogoutH5Page(boolean value) {
        SharedPrefsUtils.putBoolean(SP_KEY_PASSPORT_LOGOUT_SWITCH, value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setOpenFidoLogin(boolean value) {
        SharedPrefsUtils.putBoolean("fido_login", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    //keystore
    public static boolean isIqiyiKeystoreFingerLoginOpen() {
        // Returns false until setIqiyiKeystoreFingerLogin stores true.
        return SharedPrefsUtils.getBoolean(SP_KEY_USE_IQIYI_FINGER_KEYSTORE, false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setIqiyiKeystoreFingerLogin(boolean value) {
        SharedPrefsUtils.putBoolean(SP_KEY_USE_IQIYI_FINGER_KEYSTORE, value, "com.iqiyi.passportsdk.SharedPreferences");
    }


    public static void setOpenkeysotreLogin(boolean value) {
        SharedPrefsUtils.putBoolean("keystore_login", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isPassportMobileLoginObtaiinQdsc() {
        // This getter and setPassportMobileLoginObtainQdec share the inline key
        // SP_KEY_MOBILE_LOGIN_QDEC despite their different spellings; the default is true, so the
        // option reads as on until false is stored.
        return SharedPrefsUtils.getBoolean("SP_KEY_MOBILE_LOGIN_QDEC", true, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPassportMobileLoginObtainQdec(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean("SP_KEY_MOBILE_LOGIN_QDEC", enable, "com.iqiyi.passportsdk.SharedPreferences");
    }


    //一键登录上报
    public static boolean getMobileLoginDATA(Context context) {

        // Reads the double-underscore data key from default_sharePreference; false by default.
        return SharedPrefsUtils.getBoolean(PASSPORT_MOBILE_LOGIN_DATA, false, "default_sharePreference");

    }

    public static void setMobileLoginDATA(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean(PASSPORT_MOBILE_LOGIN_DATA, enable, "default_sharePreference");
    }

    public static boolean getMobileLoginOPPO(Context context) {
        return SharedPrefsUtils.getBoolean(PASSPORT_MOBILE_LOGIN_OPPO, false, "default_sharePreference");
    }

    public static void setMobileLoginOPPO(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean(PASSPORT_MOBILE_LOGIN_OPPO, enable, "default_sharePreference");
    }

    public static int getMobileLoginAPILEVEL(Context context) {
        // Returns 0 when no level has been stored; the setter below stores the int it is given,
        // despite its parameter name enable.
        return SharedPrefsUtils.getInt(PASSPORT_MOBILE_LOGIN_API_LEVEL, 0, "default_sharePreference");
    }

    public static void setMobileLoginAPILEVEL(Context context, int enable) {
        SharedPrefsUtils.putInt(PASSPORT_MOBILE_LOGIN_API_LEVEL, enable, "default_sharePreference");
    }

    public static void setUserFingerCheckCode(String checkCode) {
        // Writes under the no-argument getSpNameUserId(), while getUserFingerCheckCode reads under
        // getSpNameUserId(getLastUserIdWhenLogout()), so a read finds the code only when both
        // calls name the same file.
        SharedPrefsUtils.putString(SP_KEY_USER_FINGER_CHECK_CODE, checkCode, getSpNameUserId());
    }

    public static String getUserFingerCheckCode() {
        // An empty string means no code is stored in the resolved user's file.
        return SharedPrefsUtils.getString(SP_KEY_USER_FINGER_CHECK_CODE, "", getSpNameUserId(getLastUserIdWhenLogout()));
    }

    public static void setUserRegFingerType(int userFingerType) {
        SharedPrefsUtils.putInt(SP_KEY_USER_FINGER_TYPE, userFingerType, getSpNameUserId());
    }

    public static int getUserRegFingerType() {
        // Returns 0 when no finger type has been stored for the resolved user.
        return SharedPrefsUtils.getInt(SP_KEY_USER_FINGER_TYPE, 0, getSpNameUserId(getLastUserIdWhenLogout()));
    }

    public static String getLastUserIdWhenLogout() {
        // When logged in, returns the live user id; otherwise it falls back to the id saved under
        // KEY_FINGER_USER_ID in the passport file, or an empty string if none was saved, so
        // per-user finger data can still be found after logout.
        if (PassportApi2.isLogin()) {
            return PassportUtils.getUserId();
        }
        return SharedPrefsUtils.getString("KEY_FINGER_USER_ID","", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getUserPhoneWhenLogout() {
        // Uses the same fallback as getLastUserIdWhenLogout, with the saved KEY_FINGER_PHONE_NUM
        // and an empty string when nothing was saved.
        if (PassportApi2.isLogin()) {
            return PassportUtils.getUserPhone();
        }
        return SharedPrefsUtils.getString("KEY_FINGER_PHONE_NUM","", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setPassportRetry(Context context, boolean isRetry) {
        SharedPrefsUtils.putBoolean(SP_KEY_PASSPORT_RETRY, isRetry, "default_sharePreference");
    }

    public static int getDefaultLoginSwitch(Context context) {
        // Defaults to 1 rather than 0, so an unconfigured device reads this switch as 1.
        return SharedPrefsUtils.getInt(SP_DEFAULT_LOGIN_SWITCH, 1, "default_sharePreference");
    }

    public static void setDefaultLoginSwitch(Context context, int defaultLoginSwitch) {
        SharedPrefsUtils.putInt(SP_DEFAULT_LOGIN_SWITCH, defaultLoginSwitch, "default_sharePreference");
    }

    public static boolean isModPwdSwitch(Context context) {
        // Edit-password switch; the setter's parameter named defaultLoginSwitch carries this
        // boolean, not the int login switch above.
        return SharedPrefsUtils.getBoolean(OPEN_EDIT_PWD, false, "default_sharePreference");
    }

    public static void setModPwdSwitch(Context context, boolean defaultLoginSwitch) {
        SharedPrefsUtils.putBoolean(OPEN_EDIT_PWD, defaultLoginSwitch, "default_sharePreference");
    }



    public static boolean isOpenEditPhone(Context context) {
        // The edit-phone, master-device, account-protect and appeal-system switches default to
        // false and are kept in default_sharePreference, each under its own OPEN_ key.
        return SharedPrefsUtils.getBoolean(OPEN_EDIT_PHONE, false, "default_sharePreference");
    }

    public static void setOpenEditPhone(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean(OPEN_EDIT_PHONE, enable, "default_sharePreference");
    }

    public static boolean isOpenMasterDevice(Context context) {
        return SharedPrefsUtils.getBoolean(OPEN_MASTER_DEVICE, false, "default_sharePreference");
    }

    public static void setOpenMasterDevice(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean(OPEN_MASTER_DEVICE, enable, "default_sharePreference");
    }

    public static boolean isOpenAccountProtect(Context context) {
        return SharedPrefsUtils.getBoolean(OPEN_ACCOUNT_PROTECT, false, "default_sharePreference");
    }

    public static void setOpenAccountProtect(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean(OPEN_ACCOUNT_PROTECT, enable, "default_sharePreference");
    }

    public static boolean isOpenAppealSys(Context context) {
        return SharedPrefsUtils.getBoolean(OPEN_APPEAL_SYS, false, "default_sharePreference");
    }

    public static void setOpenAppealSys(Context context, boolean enable) {
        SharedPrefsUtils.putBoolean(OPEN_APPEAL_SYS, enable, "default_sharePreference");
    }

    public static boolean getLoginProtectSwitch(Context context) {
        // Stored under SP_KEY_PASSPORT_DEV_PROT; false by default.
        return SharedPrefsUtils.getBoolean(SP_KEY_PASSPORT_DEV_PROT, false, "default_sharePreference");
    }

    public static void setLoginProtectSwitch(Context context, boolean loginProtectSwitch) {
        SharedPrefsUtils.putBoolean(SP_KEY_PASSPORT_DEV_PROT, loginProtectSwitch, "default_sharePreference");
    }

    public static boolean isNeedGuidVipImg() {
        // Reads the key_new_vip_guide_enable text, false by default; setNeedGuideVipImg writes the
        // same key.
        return SharedPrefsUtils.getBoolean(SP_KEY_IS_NEED_SHOW_VIP, false, "default_sharePreference");
    }

    public static void setNeedGuideVipImg(boolean isNeedVipImg) {
        SharedPrefsUtils.putBoolean(SP_KEY_IS_NEED_SHOW_VIP, isNeedVipImg, "default_sharePreference");
    }


}
