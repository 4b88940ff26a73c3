/*
 * Persists login-related choices through SharedPrefsUtils. The last login way goes in the default
 * preferences store, and an intended login way goes in the passport store. The last region code
 * and name are passed through to PassportSpStore. isThirdLoginLast reads back the stored last
 * login way and tests it against a fixed set of numeric codes.
 */
package app.util;

import d.e.p.a.usercache.SharedPrefsUtils;

public class LoginWayStore {

    private static final String LAST_LOGIN_WAY = "LAST_LOGIN_WAY";


    public static void setLastLoginWay(String lastLoginWay) {
        SharedPrefsUtils.putString(LAST_LOGIN_WAY, lastLoginWay, PassportSpStore.DEAFAULT_SP_NAME);
    }

    public static String getLastLoginWay() {
        return SharedPrefsUtils.getString(LAST_LOGIN_WAY, "", PassportSpStore.DEAFAULT_SP_NAME);
    }

    public static void setLastRegionCode(String lastRegionCode) {
        PassportSpStore.setLastRegionCode(lastRegionCode);
    }

    public static void setLastRegionName(String lastRegionName) {
        PassportSpStore.setLastRegionName(lastRegionName);
    }

    private static final String PSDK_INTENT_TO_LOGIN = "PSDK_INTENT_TO_LOGIN";

    public static void setIntentToLoginWay(String loginWay) {
        SharedPrefsUtils.putString(PSDK_INTENT_TO_LOGIN, loginWay, PassportSpStore.PASSPORT_SP_NAME);
    }

    public static String getIntentLoginWay() {
        return SharedPrefsUtils.getString(PSDK_INTENT_TO_LOGIN, "", PassportSpStore.PASSPORT_SP_NAME);
    }

    public static String getLastRegionCode() {
        return PassportSpStore.getLastRegionCode();
    }

    public static String getLastRegionName() {
        return PassportSpStore.getLastRegionName();
    }

    /**
     * Returns true only when the stored last login way parses as one of the ten integer codes
     * listed below. An empty value, a non-numeric string (the caught NumberFormatException) or any
     * other number gives false. For example, "29" gives true, while "6" or "abc" gives false.
     */
    public static boolean isThirdLoginLast() {
        String loginWay = getLastLoginWay();
        if (!CommonUtils2.isEmpty(loginWay)) {
            try {
                int way = Integer.parseInt(loginWay);
                if ((1 == way) || (4 == way) || (2 == way)
                        || (29 == way) || (30 == way) || (5 == way)
                        || (22 == way) || (28 == way) || (32 == way) || (3 == way)) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
