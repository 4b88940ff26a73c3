/*
 * Source of the auth cookie, user ID, device ID and Iqid that FpDeviceInfo reads through.
 */
package com.velreren.security.fingerprint.wrapper.info;

import android.content.Context;

/**
 * 设备相关信息
 * <p/>
 */
public interface IFingerPrintInfo {

    String getAuthCookie();

    String getDeviceId(Context context);

    String getIqid(Context context);

    String getUserId();
}
