/*
 * Static entry points that forward each call to the FingerPrintManager singleton and pass the
 * context through unchanged.
 */
package com.velreren.security.fingerprint.utils;

import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.action.Callback;

public class FingerPrintOuterUtils {
    /**
     * 初始化dfp
     */
    public static void init(Context context, Callback<String> cb) {
        // The method returns void, so the fingerprint reaches the caller only through cb.
        FingerPrintManager.getInstance().getCachedFingerPrintOrDoRequest(context, cb);
    }

    /**
     * 获取dfp
     */
    public static String getCacheDfp(Context context) {
        return FingerPrintManager.getInstance().getCachedFingerPrint(context);
    }

    /**
     * 获取dim
     */
    public static String getCachedDeviceInfo(Context context) {
        return FingerPrintManager.getInstance().getCachedEnvInfo(context);
    }


}
