package com.velreren.qyreact.baseline.services;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The signed-in user as the RN container reports it, read from the passport module by request code.
 */
public class UserInfoService {

    private static Object fromPassport(int action) {
        return ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(action));
    }

    public static boolean isLogin() {
        return Boolean.TRUE.equals(fromPassport(100));
    }

    /** The account the user signed in with (the name, phone or mail typed at login). */
    public static String getAccountName() {
        UserInfo userInfo = (UserInfo) fromPassport(101);
        return userInfo == null ? null : userInfo.getUserAccount();
    }

    public static String getUserCookie() {
        return (String) fromPassport(102);
    }

    public static String getUserId() {
        return (String) fromPassport(103);
    }

    public static String getUserName() {
        return (String) fromPassport(104);
    }

    public static String getUserIcon() {
        return (String) fromPassport(105);
    }

    public static boolean isVip() {
        return Boolean.TRUE.equals(fromPassport(107));
    }

    /** The passport keeps no balance for the user, so there is none to give. */
    public static String getBalance() {
        return null;
    }
}
