/*
 * Static getters that ask the passport module for the current user's uid, auth token, name, phone
 * and login state. Each one builds a PassportExBean request from a numeric code, sends it to the
 * module through ModuleManager, and casts the Object that comes back.
 */
package com.iqiyi.pizza.login.adapter;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.ModuleManager;

public class PassportDataHelper {

    public static String getPassportUid() {
        // Each call asks the module again and caches nothing, so the value reflects the module's
        // state at the time of the call. The returned Object must be a String or null, or the cast
        // throws ClassCastException.
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }

    public static String getPassportAuthToken() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(
                PassportExBean.obtain(102));
    }

    public static String getPassportUserName() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(
                PassportExBean.obtain(104));
    }


    public static String getPassportPhone() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(
                PassportExBean.obtain(106));
    }

    /**
     * 判断用户是否登录。
     *
     * @return 如果用户已经登录，返回 true； 否则返回 false。
     */
    public static boolean isPassportLoggedIn() {

        // The cast result is unboxed on return, so for code 100 the module must return a non-null
        // Boolean.
        Boolean isLogin = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(
                PassportExBean.obtain(100));
        return isLogin;
    }
}
