/*
 * Static shortcuts that look up the "passport_extra" module from ModuleManager on every call and
 * forward QQ and WeChat profile-info requests to it.
 */
package com.iqiyi.passportsdk;

import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class PassportLoginModuleHelper {

    private static IPassportExtraApiV2 getExtraModuleV2() {
        return ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class);
    }

    public static void getInfoFromQQ(Callback<String> callback) {
        getExtraModuleV2().getInfoFromQQ(callback);
    }

    public static void getInfoFromWx(Callback<String> callback) {
        getExtraModuleV2().getInfoFromWx(callback);
    }

}
