/*
 * Reads and writes passport flags and timestamps through PassportApi2.basecore() getValue and
 * saveKeyValue, keyed by the constants below. Device-wide values go to the store named
 * PASSPORT_SP_NAME, and the iOS switch values are read from DEAFAULT_SP_NAME. Profile-completion
 * flags go to a per-user store whose name is PASSPORT_SP_NAME followed by the user id, which
 * getSpNameUserId builds. Those flags are stored inverted: each setNeedX writes !v, and
 * isNeedNickname and isNeedIcon read with a default of true and negate it, so a flag that was
 * never set reads as not needed.
 */
package com.iqiyi.psdk.base.utils;

import android.content.Context;

import passport.core.PassportApi2;
import com.iqiyi.psdk.base.PBUtil;

public class PBSpUtil {
    public final static String NICK = "NICK";
    public final static String ICON = "ICON";
    public final static String GENDER = "GENDER";
    public final static String BIRTHDAY = "BIRTHDAY";
    public final static String SELF_INTRO = "SELF_INTRO";
    /**
     * Evaluates to "com.iqiyi.passportsdk.SharedPreferences". It is the shared store for
     * device-wide values and the prefix of every per-user store name.
     */
    public final static String PASSPORT_SP_NAME = "com.iqiyi.passportsdk" + ".SharedPreferences";
    public final static String DEAFAULT_SP_NAME = "default_sharePreference";

    public final static String OPEN_USERINFO_GUIDE = "OPEN_USERINFO_GUIDE";

    public final static String SP_KEY_MOBILE_LOGIN_QDEC = "SP_KEY_MOBILE_LOGIN_QDEC";

    public final static String KEY_FIDO_LOGIN = "fido_login";
    public final static String KEY_FIDO_PAY_SWITCH = "KEY_FIDO_PAY_SWITCH";
    public final static String KEY_HAS_REG_FINGER_PAY = "KEY_HAS_REG_FINGER_PAY";
    public final static String KEY_CHECK_FINGER_TIME = "check_finger_time";
    public final static String KEY_KEYSTORE_LOGIN = "keystore_login";
    public final static String KEY_RECORD_SYNC_COOKIE_RESULT = "KEY_RECORD_SYNC_COOKIE_RESULT";

    public final static String PSDK_IOS_SWITCH = "PSDK_IOS_SWITCH";
    public final static String PSDK_IOS_SWITCH_DURATION = "PSDK_IOS_SWITCH_DURATION";
    public final static String PSDK_LAST_CHECK_AUTHCOOKIE_TIME = "PSDK_LAST_CHECK_AUTHCOOKIE_TIME";

    public final static String FINGER_LOGIN_ENABLE = "FINGER_LOGIN_ENABLE";

    public static void setSyncCookieResult(boolean v) {
        PassportApi2.basecore().saveKeyValue(KEY_RECORD_SYNC_COOKIE_RESULT, v, PASSPORT_SP_NAME);
    }

    /**
     * Returns false when no result has been recorded yet.
     */
    public static boolean getSyncCookieResult() {
        return PassportApi2.basecore().getValue(KEY_RECORD_SYNC_COOKIE_RESULT, false, PASSPORT_SP_NAME);
    }

    /**
     * Returns true only when both NICK and ICON are stored as false in the current user's store,
     * which happens after setNeedNickname(true) and setNeedIcon(true). If either key is unset it
     * reads as true, and the result is false.
     */
    public static boolean isNeedNickAndIcon() {
        boolean nickValue = PassportApi2.basecore().getValue(NICK, true, getSpNameUserId());
        boolean iconValue = PassportApi2.basecore().getValue(ICON, true, getSpNameUserId());
        return !nickValue && !iconValue;
    }

    public static boolean isNeedNickname() {
        boolean nickValue = PassportApi2.basecore().getValue(NICK, true, getSpNameUserId());
        return !nickValue;
    }

    public static boolean isNeedIcon() {
        boolean iconValue = PassportApi2.basecore().getValue(ICON, true, getSpNameUserId());
        return !iconValue;
    }

    /**
     * Stores the negation, so setNeedIcon(true) writes ICON=false, and isNeedIcon reads that back
     * as true.
     */
    public static void setNeedIcon(boolean v) {
        PassportApi2.basecore().saveKeyValue(ICON, !v, getSpNameUserId());
    }

    /**
     * Writes to the store of the given userId instead of the current user's store. An empty or
     * "null" id falls back to the shared PASSPORT_SP_NAME store.
     */
    public static void setNeedIcon(boolean v, String userId) {
        PassportApi2.basecore().saveKeyValue(ICON, !v, getSpNameUserId(userId));
    }

    public static void setNeedNickname(boolean v) {
        PassportApi2.basecore().saveKeyValue(NICK, !v, getSpNameUserId());
    }

    public static void setNeedNickname(boolean v, String userId) {
        PassportApi2.basecore().saveKeyValue(NICK, !v, getSpNameUserId(userId));
    }

    public static boolean isNeedBirth() {
        return false;
    }

    public static void setNeedBirth(boolean v) {
        // Only the inverted value is written here. isNeedBirth does not read it back.
        PassportApi2.basecore().saveKeyValue(BIRTHDAY, !v, getSpNameUserId());
    }

    public static void setNeedBirth(boolean v, String userId) {
        PassportApi2.basecore().saveKeyValue(BIRTHDAY, !v, getSpNameUserId(userId));
    }

    public static boolean isNeedGender() {
        return false;
    }

    public static void setNeedGender(boolean v) {
        PassportApi2.basecore().saveKeyValue(GENDER, !v, getSpNameUserId());
    }

    public static void setNeedGender(boolean v, String userId) {
        PassportApi2.basecore().saveKeyValue(GENDER, !v, getSpNameUserId(userId));
    }

    public static void setNeedSelfIntro(boolean v) {
        PassportApi2.basecore().saveKeyValue(SELF_INTRO, !v, getSpNameUserId());
    }

    public static void setNeedSelfIntro(boolean v, String userId) {
        PassportApi2.basecore().saveKeyValue(SELF_INTRO, !v, getSpNameUserId(userId));
    }

    public static boolean isNeedSelfIntro() {
        return false;
    }

    /**
     * 用户界面記錄用戶属性並存在spId中
     */
    public static String getSpNameUserId() {
        // Looks up the id from PBUtil.getUserId() on every call, so the target store follows
        // whichever id that returns at that moment.
        return getSpNameUserId(PBUtil.getUserId());
    }

    public static String getSpNameUserId(String userId) {
        // For example, userId "123" gives "com.iqiyi.passportsdk.SharedPreferences123". Null, ""
        // or "null" in any case gives PASSPORT_SP_NAME itself, so flags written without a user id
        // all share one store.
        if (PBUtils.isEmpty(userId)) {
            return PASSPORT_SP_NAME;
        } else {
            return PASSPORT_SP_NAME + userId;
        }
    }

    /**
     * 是否打开fido
     */
    public static boolean isOpenFidoLogin() {
        // This and the other boolean switches down to isFingerLoginEnable live in the shared
        // store, not per user, and default to false when unset.
        return PassportApi2.basecore().getValue(KEY_FIDO_LOGIN, false, PASSPORT_SP_NAME);
    }

    public static void setOpenFidoLogin(boolean fidoLogin) {
        PassportApi2.basecore().saveKeyValue(KEY_FIDO_LOGIN, fidoLogin, PASSPORT_SP_NAME);
    }

    public static boolean isOpenFingerPay() {
        return PassportApi2.basecore().getValue(KEY_FIDO_PAY_SWITCH, false, PASSPORT_SP_NAME);
    }

    public static void setOpenFingerPay(boolean open) {
        PassportApi2.basecore().saveKeyValue(KEY_FIDO_PAY_SWITCH, open, PASSPORT_SP_NAME);
    }

    public static void setFingerForPay(boolean hasFinger) {
        PassportApi2.basecore().saveKeyValue(KEY_HAS_REG_FINGER_PAY, hasFinger, PASSPORT_SP_NAME);
    }

    public static boolean hasFingerForPay() {
        return PassportApi2.basecore().getValue(KEY_HAS_REG_FINGER_PAY, false, PASSPORT_SP_NAME);
    }

    public static boolean isOpenKeystoreLogin() {
        return PassportApi2.basecore().getValue(KEY_KEYSTORE_LOGIN, false, PASSPORT_SP_NAME);
    }

    public static void setOpenkeysotreLogin(boolean open) {
        PassportApi2.basecore().saveKeyValue(KEY_KEYSTORE_LOGIN, open, PASSPORT_SP_NAME);
    }

    public static long getLastCheckFingerTime() {
        // Returns 0L when the time was never set. Otherwise it returns whatever long
        // setCheckFingerTime last received.
        return PassportApi2.basecore().getValue(KEY_CHECK_FINGER_TIME, 0L, PASSPORT_SP_NAME);
    }

    public static void setCheckFingerTime(long time) {
        PassportApi2.basecore().saveKeyValue(KEY_CHECK_FINGER_TIME, time, PASSPORT_SP_NAME);
    }

    public static boolean isFingerLoginEnable() {
        return PassportApi2.basecore().getValue(FINGER_LOGIN_ENABLE, false, PASSPORT_SP_NAME);
    }

    public static boolean isPassportMobileLoginObtaiinQdsc() {
        // Unlike the switches above, this one defaults to true when unset.
        return PassportApi2.basecore().getValue(SP_KEY_MOBILE_LOGIN_QDEC, true, PASSPORT_SP_NAME);
    }

    public static boolean isOpenSwitchFromIos(Context context) {
        // Read from DEAFAULT_SP_NAME rather than the passport store, with a default of true.
        return PassportApi2.basecore().getValue(PSDK_IOS_SWITCH, true, DEAFAULT_SP_NAME);
    }

    public static void setLastCheckAuthcookieTime(long time) {
        PassportApi2.basecore().saveKeyValue(PSDK_LAST_CHECK_AUTHCOOKIE_TIME, time, PASSPORT_SP_NAME);
    }

    public static long getLastCheckAuthcookieTime() {
        // Returns 0 until setLastCheckAuthcookieTime has stored a value.
        return PassportApi2.basecore().getValue(PSDK_LAST_CHECK_AUTHCOOKIE_TIME, 0l, PASSPORT_SP_NAME);
    }

    public static int getIosSwitchDuration() {
        // Read from DEAFAULT_SP_NAME with a default of 0. This class has no setter for this key.
        return PassportApi2.basecore().getValue(PSDK_IOS_SWITCH_DURATION, 0, DEAFAULT_SP_NAME);
    }
}
