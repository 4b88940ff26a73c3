/*
 * Reads the most recently recorded login way and classifies it. The inherited LoginWayStore keeps
 * that way as a numeric string. Each check parses it and treats an empty or non-numeric value as
 * no match, giving false or -1. isLiteReThirdLoginLast also checks the SDK client's switches and
 * the device state. A password-visibility flag is kept in the "default_sharePreference" store.
 */
package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.external.IClient;

import d.e.p.a.usercache.SharedPrefsUtils;
import passport.core.PassportApi2;
import app.util.LoginWayStore;
import app.util.CommonUtils2;

public class UserBehavior extends LoginWayStore {
    private static final String WORD_INPUT_SHOW = "WORD_INPUT_SHOW";

    /**
     * Returns the stored way as an int only when the store flags the last login as third-party;
     * e.g. "29" gives 29, while "abc", an empty value or a non-third-party last login gives -1.
     */
    public static int getLastThirdLogin() {
        if (LoginWayStore.isThirdLoginLast()) {
            String lastLoginWay = LoginWayStore.getLastLoginWay();
            if (PsdkUtils.isNotEmpty(lastLoginWay)) {
                try {
                    return Integer.parseInt(lastLoginWay);
                } catch (NumberFormatException ex) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * True only for codes 4 and 29, and only when that channel is usable now: 4 needs its login
     * switch plus the SDK check against the app context, 29 needs its switch plus an installed
     * client; 1, 2 and any other code give false.
     */
    public static boolean isLiteReThirdLoginLast() {
        String lastLoginWay = LoginWayStore.getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            int lastWay;
            try {
                lastWay = Integer.parseInt(lastLoginWay);
            } catch (NumberFormatException ex) {
                return false;
            }
            IClient.ISdkLogin iSdkLogin = PassportApi2.client().sdkLogin();
            // 4: QQ, 29: WeChat
            if (lastWay == 4) {
                return iSdkLogin.isQQLoginEnable() && iSdkLogin.isQQSdkEnable(PassportApi2.app());

            } else if (lastWay == 29) {
                return iSdkLogin.isWxLoginEnable() && CommonUtils2.isWechatInstalled(PassportApi2.app());
            }
        }
        return false;
    }

    public static boolean isReThirdLoginLast() {
        String lastLoginWay = LoginWayStore.getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            try {
                int lastWay = Integer.parseInt(lastLoginWay);
                // Codes 1, 2, 4 and 29 count here regardless of any enable switch.
                return 1 == lastWay || 4 == lastWay
                        || 2 == lastWay || 29 == lastWay;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return false;
    }

    public static boolean isNotReThirdLoginLast() {
        String lastLoginWay = LoginWayStore.getLastLoginWay();
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            try {
                int lastWay = Integer.parseInt(lastLoginWay);
                // Not the plain negation of isReThirdLoginLast: code 0, empty and non-numeric
                // values give false in both methods; e.g. "7" gives true here, "0" false in both.
                return 0 != lastWay && 1 != lastWay
                        && 4 != lastWay && 2 != lastWay
                        && 29 != lastWay;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return false;
    }

    public static void setPasswordShow(boolean isShow){
        SharedPrefsUtils.putBoolean(WORD_INPUT_SHOW, isShow, "default_sharePreference");
    }

    public static boolean isPasswordShow() {
        // Defaults to true, so the password shows until setPasswordShow(false) is saved.
        return SharedPrefsUtils.getBoolean(WORD_INPUT_SHOW, true, "default_sharePreference");
    }
}
