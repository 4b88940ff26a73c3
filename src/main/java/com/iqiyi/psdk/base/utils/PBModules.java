package com.iqiyi.psdk.base.utils;

import passport.core.PassportApi2;

import org.velreren.video.module.fingerprint.exbean.FingerPrintCallBack;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PBModules {

    /**
     * Asynchronous request; the callbacks only log, and no result is returned to the caller.
     */
    public static void getFingerPrint() {
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(104);
        fingerPrintExBean.context = PassportApi2.app();
        fingerPrintExBean.callBack = new FingerPrintCallBack() {
            @Override
            public void onSuccess(String data) {
                PassportLog2.printLog("GphoneClient", "[FingerPrint] getFingerPrint success!");
            }

            @Override
            public void onFailed(String data) {
                PassportLog2.printLog("GphoneClient", "[FingerPrint] getFingerPrint failed!");
            }
        };

        ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    public static String getDfp() {
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = PassportApi2.app();
        // The module result is cast to String. A null result comes back as null, and any other
        // type throws ClassCastException.
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    public static String getEnvinfo() {
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(103);
        fingerPrintExBean.context = PassportApi2.app();
        // Same cast as getDfp, so a non-String result throws.
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }
}
