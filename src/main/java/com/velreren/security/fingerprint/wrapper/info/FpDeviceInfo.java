/*
 * Static access point for device and account identifiers, delegating to a replaceable
 * IFingerPrintInfo that starts as FpDeviceInfoImpl.
 */
package com.velreren.security.fingerprint.wrapper.info;

import android.content.Context;

/**
 * 设备信息
 * <p/>
 */
public class FpDeviceInfo {
    private static IFingerPrintInfo sDeviceInfo = new FpDeviceInfoImpl();

    public static String getAuthcookie() {
        return sDeviceInfo.getAuthCookie();
    }

    public static String getIqid(Context context) {
        return sDeviceInfo.getIqid(context);
    }

    /**
     * Returns the implementation's getDeviceId result, since the interface has no separate QyId
     * method.
     */
    public static String getQyId(Context context) {
        return sDeviceInfo.getDeviceId(context);
    }

    public static String getUserId() {
        return sDeviceInfo.getUserId();
    }

    /**
     * Null is ignored, which keeps the current implementation.
     */
    public static void setDeviceInfo(IFingerPrintInfo deviceInfo) {
        if (deviceInfo != null) {
            sDeviceInfo = deviceInfo;
        }
    }
}
