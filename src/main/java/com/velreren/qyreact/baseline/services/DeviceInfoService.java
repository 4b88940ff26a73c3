package com.velreren.qyreact.baseline.services;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.security.fingerprint.utils.FingerPrintOuterUtils;
import com.velreren.share.utils.NetWorkTypeUtils;

import org.velreren.android.pingback.utils.SessionManager;
import org.velreren.context.QyContext;
import org.velreren.video.DeviceId;

/**
 * The device and app facts the RN container reports, read from the host's context.
 */
public class DeviceInfoService {

    public static String getQiyiId(Context context) {
        return QyContext.getQiyiId(context);
    }

    public static String getChannel() {
        return QyContext.getChannel();
    }

    /** The host app's type: its package name, which tells its editions apart. */
    public static String getAppType(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    /** The device fingerprint the fingerprint module keeps. */
    public static String getDFP() {
        return FingerPrintOuterUtils.getCacheDfp(QyContext.getAppContext());
    }

    public static String getDeviceId(Context context) {
        return DeviceId.getDeviceId(context);
    }

    public static String getEncryptedDeviceId(Context context) {
        return DeviceId.getEncryptedDeviceId(context);
    }

    /** The device's model. */
    public static String getDeviceType() {
        return DeviceUtil.getMobileModel();
    }

    /** The network's code, as NetWorkTypeUtils.getNetWorkType gives it ("1" Wi-Fi, "-1" none). */
    public static String getNetWorkType(Context context) {
        return NetWorkTypeUtils.getNetWorkType(context);
    }

    /** The SIM's carrier name, "" without one. */
    public static String getProvider(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getSimOperatorName();
    }

    /** The host talks to its production servers (its QA switch, ServerEnvironment's, is off). */
    public static boolean isTestServer() {
        return false;
    }

    public static String getMkey() {
        return QyContext.getAppKey();
    }

    /** The device session key that pingbacks carry as "de". */
    public static String getDe() {
        return SessionManager.getSessionKey();
    }
}
