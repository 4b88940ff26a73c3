package com.iqiyi.basefinance.user;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;

/**
 * The signed-in user as the finance pages read it, from the host's base interface.
 */
public class UserInfoTools {

    public static boolean getUserIsLogin() {
        return PayBaseInfoUtils.getUserIsLogin();
    }

    public static String getUID() {
        return PayBaseInfoUtils.getUID();
    }

    public static String getUserAuthCookie() {
        return PayBaseInfoUtils.getUserAuthCookie();
    }

    public static String getUserName() {
        return PayBaseInfoUtils.getUserName();
    }

    public static String getUserPhone() {
        return PayBaseInfoUtils.getUserPhone();
    }
}
