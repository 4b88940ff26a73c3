/*
 * Looks up the passport module by the name "passport" through ModuleManager and asks it to open
 * its main-device page. The success callback forwards the returned string to onOpenResult, which
 * does nothing with it.
 */
package com.iqiyi.finance.security.pay.utils;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class WSecurityJumpUtil {

    private WSecurityJumpUtil() {
    }

    /**
     * 启动passport的账号中心的主账号页面
     */
    public static void toPassportPrimaryAccountPage() {
        IPassportApiV2 passportApiV2 = ModuleManager.getModule("passport", IPassportApiV2.class);
        passportApiV2.openMainDevice(new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                onOpenResult(data);
            }

            public void onOpenResult(String data){

            }

        });
    }
}
