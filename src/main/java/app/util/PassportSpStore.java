/*
 * Reads and writes passport settings as SharedPreferences entries through SharedPrefsUtils, spread
 * over three kinds of store: DEAFAULT_SP_NAME, PASSPORT_SP_NAME, and per-user stores named
 * PASSPORT_SP_NAME with a user id appended. getSpNameUserId picks the per-user store, using the
 * current user id from PassportUtils unless an id is passed, and falls back to the shared passport
 * store when the id is empty. The profile-completion flags are stored inverted, so an unset key
 * reads as not needed. Fingerprint availability follows the logged-in user, or the user id saved
 * at logout while no one is logged in.
 */
package app.util;

import android.content.Context;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import d.e.p.a.usercache.SharedPrefsUtils;

/**
 * passport相关的SharedPreferences存取
 */
public class PassportSpStore {


    /**
     * Profile-completion keys such as this one are written to per-user stores, so each account
     * keeps its own completion state.
     */
    public static final String SELF_INTRO = "SELF_INTRO";

    /**
     * Shared store for passport data, and also the prefix of every per-user store name built by
     * getSpNameUserId.
     */
    public final static String PASSPORT_SP_NAME = "com.iqiyi.passportsdk.SharedPreferences";


    //passport判断是否需要补充资料
    public static final String NICK = "NICK";
    public static final String ICON = "ICON";
    public static final String GENDER = "GENDER";
    public static final String BIRTHDAY = "BIRTHDAY";

    public static final String PROVINCE = "PROVINCE";

    public static final String CITY = "CITY";

    /**
     * passport判断是否需要补充资料。
     * 设置是否需要输入昵称
     */
    public static void setNeedNickname(boolean need) {
        // Stores the inverse of need, so true in the file means the nickname is already present.
        // After setNeedNickname(true) the key holds false, and isNeedNickname then returns true.
        SharedPrefsUtils.putBoolean(NICK, !need, getSpNameUserId());
    }

    /**
     * Same inverted write, but into the store of the given uid instead of the current user's; an
     * empty uid writes into the shared passport store.
     */
    public static void setNeedNickname(boolean need, String uid) {
        SharedPrefsUtils.putBoolean(NICK, !need, getSpNameUserId(uid));
    }

    /**
     * passport判断是否需要补充资料
     * 设置是否需要输入头像
     */
    public static void setNeedIcon(boolean need) {
        SharedPrefsUtils.putBoolean(ICON, !need, getSpNameUserId());
    }

    public static void setNeedIcon(boolean need, String uid) {
        SharedPrefsUtils.putBoolean(ICON, !need, getSpNameUserId(uid));
    }


    public static boolean isNeedNickname() {
        // The default of true means an unset key yields false, so a user with no stored flag is
        // treated as not needing a nickname.
        return !SharedPrefsUtils.getBoolean(NICK, true, getSpNameUserId());
    }


    public static boolean isNeedIcon() {
        return !SharedPrefsUtils.getBoolean(ICON, true, getSpNameUserId());
    }


    /**
     * 设置是否需要输入性别
     */
    public static void setNeedGender(boolean need) {
        // Gender, self intro, birthday, province and city all use the same inverted storage and
        // per-user stores as nickname and icon.
        SharedPrefsUtils.putBoolean(GENDER, !need, getSpNameUserId());
    }

    public static void setNeedGender(boolean need, String uid) {
        SharedPrefsUtils.putBoolean(GENDER, !need, getSpNameUserId(uid));
    }


    public static boolean isNeedGenderReal() {
        return !SharedPrefsUtils.getBoolean(GENDER, true, getSpNameUserId());
    }

    public static boolean isNeedGender() {
        return isNeedGenderReal();
    }


    /**
     * 设置是否需要输入个人简介
     */
    public static void setNeedSelfIntro(boolean need) {
        SharedPrefsUtils.putBoolean(SELF_INTRO, !need, getSpNameUserId());
    }

    public static void setNeedSelfIntro(boolean need, String uid) {
        SharedPrefsUtils.putBoolean(SELF_INTRO, !need, getSpNameUserId(uid));
    }

    public static boolean isNeedSelfIntroReal() {
        return !SharedPrefsUtils.getBoolean(SELF_INTRO, true, getSpNameUserId());
    }

    public static boolean isNeedSelfIntro() {
        return isNeedSelfIntroReal();
    }


    public static void setNeedBirth(boolean need) {
        SharedPrefsUtils.putBoolean(BIRTHDAY, !need, getSpNameUserId());
    }

    public static void setNeedBirth(boolean need, String uid) {
        SharedPrefsUtils.putBoolean(BIRTHDAY, !need, getSpNameUserId(uid));
    }


    public static boolean isNeedBirthReal() {
        return !SharedPrefsUtils.getBoolean(BIRTHDAY, true, getSpNameUserId());
    }


    public static boolean isNeedBirth() {
        return isNeedBirthReal();
    }


    public static void setNeedProvince(boolean need) {
        SharedPrefsUtils.putBoolean(PROVINCE, !need, getSpNameUserId());
    }

    public static void setNeedProvince(boolean need, String uid) {
        SharedPrefsUtils.putBoolean(PROVINCE, !need, getSpNameUserId(uid));
    }

    public static boolean isNeedProvince() {
        return !SharedPrefsUtils.getBoolean(PROVINCE, true, getSpNameUserId());
    }


    public static void setNeedCity(boolean need) {
        SharedPrefsUtils.putBoolean(CITY, !need, getSpNameUserId());
    }

    public static void setNeedCity(boolean need, String uid) {
        SharedPrefsUtils.putBoolean(CITY, !need, getSpNameUserId(uid));
    }

    public static boolean isNeedCity() {
        return !SharedPrefsUtils.getBoolean(CITY, true, getSpNameUserId());
    }


    /**
     * 判断是否需要去编辑个人资料头像昵称
     */
    public static boolean isNeedNickAndIcon() {
        // Both must be needed: if either the nickname or the icon flag holds true in the store,
        // the result is false.
        boolean nick = isNeedNickname();
        boolean icon = isNeedIcon();
        return (nick && icon);
    }


    public static boolean isPassportMobileLoginObtaiinQdsc() {

        // SP_KEY_MOBILE_LOGIN_QDEC is declared further down, but as a compile-time constant it can
        // be used here. An unset key yields true.
        return SharedPrefsUtils.getBoolean(SP_KEY_MOBILE_LOGIN_QDEC, true, PASSPORT_SP_NAME);
    }


    private static final String SP_KEY_DNS_IP = "KEY_DNS_IP";
    private static final String SP_NAME_PASSPORT_RETRY = "SP_KEY_PASSPORT_RETRY";
    public static final String DEAFAULT_SP_NAME = "default_sharePreference";

    /**
     * 是否需要重试
     */
    public static boolean isNeedRetry() {
        // The retry flag is read from the default store, while the retry IP below comes from the
        // passport store, so writers must use those same stores.
        return SharedPrefsUtils.getBoolean(SP_NAME_PASSPORT_RETRY, false, DEAFAULT_SP_NAME);
    }

    /**
     * 获取重试的ip
     */
    public static String getRetryIp() {
        return SharedPrefsUtils.getString(SP_KEY_DNS_IP, "", PASSPORT_SP_NAME);
    }

    private static final String KEY_LAST_USER_DEVICE_TYPE = "KEY_LAST_USER_DEVICE_TYPE";

    public static void saveUserDeviceType(String deviceType) {
        SharedPrefsUtils.putString(KEY_LAST_USER_DEVICE_TYPE, deviceType, PASSPORT_SP_NAME);
    }

    public static String getUserLastDeviceType() {
        return SharedPrefsUtils.getString(KEY_LAST_USER_DEVICE_TYPE, "", PASSPORT_SP_NAME);
    }

    private static final String KEY_LAST_GUIDE_FINGER_TIME = "KEY_LAST_GUIDE_FINGER_TIME";
    private static final String KEY_FINGER_GUID_DURATION = "KEY_FINGER_GUID_DURATION";
    private static final String KEY_FINGER_ALREADY_REGISTER = "KEY_FINGER_ALREADY_REGISTER";

    public static int getGuideFingerDuration() {
        return SharedPrefsUtils.getInt(KEY_FINGER_GUID_DURATION, 0, PASSPORT_SP_NAME);
    }

    public static void setGuideFingerDuration(int duration) {
        SharedPrefsUtils.putInt(KEY_FINGER_GUID_DURATION, duration, PASSPORT_SP_NAME);
    }

    /**
     * 设置最后一次引导注册指纹登录的时间
     */
    public static void setGuideRegFingerTime(long time) {
        // The guide time is kept per user, in the current user's store, whereas the guide duration
        // above is kept in the shared passport store.
        SharedPrefsUtils.putLong(KEY_LAST_GUIDE_FINGER_TIME, time, getSpNameUserId());
    }

    public static long getLastGuideFingerTime() {
        // Returns 0 when no guide time has been recorded in the store selected for the current
        // user id.
        return SharedPrefsUtils.getLong(KEY_LAST_GUIDE_FINGER_TIME, 0, getSpNameUserId());
    }

    public static boolean getFingerLoginAvailableSign() {
        // Defaults to false, and is read from the shared passport store rather than a per-user
        // one.
        return SharedPrefsUtils.getBoolean(KEY_FINGER_ALREADY_REGISTER, false, PASSPORT_SP_NAME);
    }

    private static final String KEY_FINGER_IS_AVAILED_WITH_UID = "KEY_FINGER_IS_AVAILED_WITH_UID";

    /**
     * 本地是否有可用指纹登录信息
     */
    public static boolean isLocalFingerAvailed() {
        // Looks in the store of the logged-in user or, when logged out, of the id saved by
        // setLastUserIdWhenLogout. An unset key yields true, so availability is assumed until it
        // is stored as false.
        return SharedPrefsUtils.getBoolean(KEY_FINGER_IS_AVAILED_WITH_UID, true, getSpNameUserId(getLastUserIdWhenLogout()));
    }

    /**
     * 设置本地是否有可用指纹登录信息
     */
    public static void setLocalFingerAvailed(boolean available) {
        // Writes to the same store that isLocalFingerAvailed reads, provided the login state and
        // the saved logout id do not change between the two calls.
        SharedPrefsUtils.putBoolean(KEY_FINGER_IS_AVAILED_WITH_UID, available, getSpNameUserId(getLastUserIdWhenLogout()));
    }

    public static void setLastRegionCode(String lastRegionCodeWhenLogout) {
        // Region code and name are kept in the default store; LoginWayStore forwards its region
        // setters and getters to these methods.
        SharedPrefsUtils.putString("LAST_REGION_CODE", lastRegionCodeWhenLogout, DEAFAULT_SP_NAME);
    }

    public static void setLastRegionName(String lastRegionNameWhenLogout) {
        SharedPrefsUtils.putString("LAST_REGION_NAME", lastRegionNameWhenLogout, DEAFAULT_SP_NAME);
    }

    public static String getLastRegionCode() {
        return SharedPrefsUtils.getString("LAST_REGION_CODE", "", DEAFAULT_SP_NAME);
    }

    public static String getLastRegionName() {
        return SharedPrefsUtils.getString("LAST_REGION_NAME", "", DEAFAULT_SP_NAME);
    }

    public static void setLastUserIdWhenLogout(String lastUserIdWhenLogout) {
        SharedPrefsUtils.putString("KEY_FINGER_USER_ID", lastUserIdWhenLogout, PASSPORT_SP_NAME);
    }

    public static String getLastUserIdWhenLogout() {
        // While logged in, the saved logout id is ignored and the live user id is returned.
        // Otherwise the saved id is returned, or "" if none was saved, which getSpNameUserId maps
        // to the shared passport store.
        if (PassportApi2.isLogin()) {
            return PassportUtils.getUserId();
        } else {
            return SharedPrefsUtils.getString("KEY_FINGER_USER_ID", "", PASSPORT_SP_NAME);
        }
    }

    public static void setLastUserPhoneWhenLogout(String phone) {
        // Kept in the passport store next to the saved logout user id.
        SharedPrefsUtils.putString("KEY_FINGER_PHONE_NUM", phone, PASSPORT_SP_NAME);
    }

    public static void setSyncCookieResult(boolean result) {
        SharedPrefsUtils.putBoolean(KEY_RECORD_SYNC_COOKIE_RESULT, result, PASSPORT_SP_NAME);
    }

    public static boolean getSyncCookieResult() {
        // Returns false when no sync result has been stored; the key is declared further down as a
        // compile-time constant.
        return SharedPrefsUtils.getBoolean(KEY_RECORD_SYNC_COOKIE_RESULT, false, PASSPORT_SP_NAME);
    }

    public static final String KEY_IS_NEW_REG_USER = "KEY_IS_NEW_REG_USER";

    /**
     * 是不是新注册用户
     */
    public static boolean isNewUser() {
        // Per-user flag that defaults to false for a user with no stored value.
        return SharedPrefsUtils.getBoolean(KEY_IS_NEW_REG_USER, false, getSpNameUserId());
    }

    public static void setNewRegUser(boolean isNewUser) {
        SharedPrefsUtils.putBoolean(KEY_IS_NEW_REG_USER, isNewUser, getSpNameUserId());
    }

    public static final String KEY_CHECK_FINGER_TIME = "check_finger_time";

    public static long getLastCheckFingerTime() {
        // The check time is global to the passport store, unlike the per-user finger guide time.
        return SharedPrefsUtils.getLong(KEY_CHECK_FINGER_TIME, 0, PASSPORT_SP_NAME);
    }

    public static void setCheckFingerTime(long checkTime) {
        SharedPrefsUtils.putLong(KEY_CHECK_FINGER_TIME, checkTime, PASSPORT_SP_NAME);
    }

    public static boolean isFingerLoginEnable() {
        return SharedPrefsUtils.getBoolean(FINGER_LOGIN_ENABLE, false, PASSPORT_SP_NAME);
    }

    private static final String FINGER_AUTO_SHOW_DIALOG = "FINGER_AUTO_SHOW_DIALOG";
    public static final String FINGER_LOGIN_ENABLE = "FINGER_LOGIN_ENABLE";
    public static final String KEY_HAS_REG_FINGER_PAY = "KEY_HAS_REG_FINGER_PAY";
    public static final String KEY_FIDO_PAY_SWITCH = "KEY_FIDO_PAY_SWITCH";

    /**
     * 是否已经显示过自动开启指纹登录dialog
     */
    public static boolean isShowFingerDialogAlready() {
        // Defaults to true, so the dialog counts as already shown until
        // saveShowFingerDialogAlready stores false.
        return SharedPrefsUtils.getBoolean(FINGER_AUTO_SHOW_DIALOG, true, PASSPORT_SP_NAME);
    }

    public static void saveShowFingerDialogAlready(boolean didShowFingerDialog) {
        SharedPrefsUtils.putBoolean(FINGER_AUTO_SHOW_DIALOG, didShowFingerDialog, PASSPORT_SP_NAME);
    }

    public static boolean hasFingerForPay() {
        return SharedPrefsUtils.getBoolean(KEY_HAS_REG_FINGER_PAY, false, PASSPORT_SP_NAME);
    }

    public static void setFingerForPay(boolean isRegFinger) {
        SharedPrefsUtils.putBoolean(KEY_HAS_REG_FINGER_PAY, isRegFinger, PASSPORT_SP_NAME);
    }

    public static boolean isOpenFingerPay() {
        return SharedPrefsUtils.getBoolean(KEY_FIDO_PAY_SWITCH, false, PASSPORT_SP_NAME);
    }

    public static void setOpenFingerPay(boolean isOpenFingerPay) {
        SharedPrefsUtils.putBoolean(KEY_FIDO_PAY_SWITCH, isOpenFingerPay, PASSPORT_SP_NAME);
    }


    public static final String KEY_FIDO_LOGIN = "fido_login";

    public static void setSupportFidoLogin(boolean isSupport) {
        SharedPrefsUtils.putBoolean(KEY_FIDO_LOGIN, isSupport, PASSPORT_SP_NAME);
    }

    public static boolean isSupportFidoLogin() {
        // An unset key means FIDO login is reported as not supported.
        return SharedPrefsUtils.getBoolean(KEY_FIDO_LOGIN, false, PASSPORT_SP_NAME);
    }

    public static final String KEY_KEYSTORE_LOGIN = "keystore_login";
    public static final String PSDK_IOS_SWITCH = "PSDK_IOS_SWITCH";

    public static void setSupportKeysotreLogin(boolean isSupport) {
        SharedPrefsUtils.putBoolean(KEY_KEYSTORE_LOGIN, isSupport, PASSPORT_SP_NAME);
    }

    public static boolean isSupportKeystoreLogin() {
        return SharedPrefsUtils.getBoolean(KEY_KEYSTORE_LOGIN, false, PASSPORT_SP_NAME);
    }

    public static boolean isOpenSwitchFromIos(Context context) {
        // The switch lives in the default store and reads true when unset.
        return SharedPrefsUtils.getBoolean(PSDK_IOS_SWITCH, true, DEAFAULT_SP_NAME);
    }

    public static final String PSDK_IOS_SWITCH_DURATION = "PSDK_IOS_SWITCH_DURATION";

    public static int getIosSwitchDuration() {
        // Returns 0 when no duration has been stored in the default store.
        return SharedPrefsUtils.getInt(PSDK_IOS_SWITCH_DURATION, 0, DEAFAULT_SP_NAME);
    }

    public static final String KEY_RE_SNS_LOGIN_TYPE = "KEY_RE_SNS_LOGIN_TYPE";

    public static String getCurReLoginType() {
        return SharedPrefsUtils.getString(KEY_RE_SNS_LOGIN_TYPE, "", PASSPORT_SP_NAME);
    }

    public static void setCurReLoginType(String loginType) {
        SharedPrefsUtils.putString(KEY_RE_SNS_LOGIN_TYPE, loginType, PASSPORT_SP_NAME);
    }

    public static final String PSDK_LAST_CHECK_AUTHCOOKIE_TIME = "PSDK_LAST_CHECK_AUTHCOOKIE_TIME";

    public static long getLastCheckAuthcookieTime() {
        // Returns 0 when no check time has been recorded.
        return SharedPrefsUtils.getLong(PSDK_LAST_CHECK_AUTHCOOKIE_TIME, 0, PASSPORT_SP_NAME);
    }

    public static void setLastCheckAuthcookieTime(long time) {
        SharedPrefsUtils.putLong(PSDK_LAST_CHECK_AUTHCOOKIE_TIME, time, PASSPORT_SP_NAME);
    }

    public static final String SP_KEY_MOBILE_LOGIN_QDEC = "SP_KEY_MOBILE_LOGIN_QDEC";

    public static final String KEY_YOUTH_MODE_SWITCH = "SP_KEY_YOUTH_MODEL_SWITCH";
    public static final String KEY_YOUTH_MODEL_IS_OPEN = "KEY_YOUTH_MODEL_IS_OPEN";

    public static boolean isOpenYouthSwitch() {
        return SharedPrefsUtils.getBoolean(KEY_YOUTH_MODE_SWITCH, false, DEAFAULT_SP_NAME);
    }

    public static boolean isOpenYouthModel() {
        return SharedPrefsUtils.getBoolean(KEY_YOUTH_MODEL_IS_OPEN, false, DEAFAULT_SP_NAME);
    }

    public static void setOpenYouthModuleFalse() {
        // Clears only the open flag and leaves the youth switch as it is; that alone is enough to
        // make isYouthModel return false.
        SharedPrefsUtils.putBoolean(KEY_YOUTH_MODEL_IS_OPEN, false, DEAFAULT_SP_NAME);
    }

    public static boolean isYouthModel() {
        // True only when the client is not in Taiwan mode and both the youth switch and the
        // youth-mode-open flag in the default store are true. If any one of the three conditions
        // fails, the result is false.
        return !PassportApi2.client().isTaiwanMode() && isOpenYouthSwitch() && isOpenYouthModel();
    }

    public static final String KEY_RECORD_SYNC_COOKIE_RESULT = "KEY_RECORD_SYNC_COOKIE_RESULT";
    public static final String KEY_EDITINFO_DES = "KEY_EDITINFO_DES";


    /**
     * 获取编辑资料的描述信息
     */
    public static String getEditInfoDes() {
        // The edit-info description is shared across users in the passport store, and returns ""
        // when unset.
        return SharedPrefsUtils.getString(KEY_EDITINFO_DES, "", PASSPORT_SP_NAME);
    }

    public static void setEditInfoDes(String device) {
        SharedPrefsUtils.putString(KEY_EDITINFO_DES, device, PASSPORT_SP_NAME);
    }

    public static String getSpNameUserId() {
        // Uses the current user id from PassportUtils, so the per-user store follows whichever
        // account is currently logged in.
        return getSpNameUserId(PassportUtils.getUserId());
    }

    public static String getSpNameUserId(String userId) {
        // An empty id selects the shared passport store itself. Otherwise the id is appended with
        // no separator; for example, id "123" gives PASSPORT_SP_NAME + "123".
        return CommonUtils2.isEmpty(userId) ? PASSPORT_SP_NAME : PASSPORT_SP_NAME + userId;
    }


    public static final String OPEN_USERINFO_GUIDE = "OPEN_USERINFO_GUIDE";
}
