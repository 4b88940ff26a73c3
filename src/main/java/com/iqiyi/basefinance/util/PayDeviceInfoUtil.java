package com.iqiyi.basefinance.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.iqiyi.basefinance.QYBaseFinanceManager;

import org.velreren.context.QyContext;

/**
 * The device facts the wallet requests send (mac, android id, IMEI, operator, brand, screen, OS).
 */
public class PayDeviceInfoUtil {

    private PayDeviceInfoUtil() {
    }

    public static String getMacAddress() {
        return QyContext.getMacAddress(QYBaseFinanceManager.getInstance().getApplicationContext());
    }

    public static String getAndroidId(Context context) {
        return QyContext.getAndroidId(context);
    }

    public static String getIMEI(Context context) {
        return QyContext.getIMEI(context);
    }

    /**
     * The SIM operator's name, or "" when there is none.
     */
    public static String getOperators(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperatorName();
        return operator == null ? "" : operator;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The screen size in pixels, as "width*height".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
