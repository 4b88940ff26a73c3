/*
 * Keeps fingerprint values in public static fields, which code outside this class assigns
 * directly, and serves them back. getCachedDFP returns the cached dfp only when it is non-empty
 * and FingerPrintUtils.isDfpExpired reports ttl, expirtTime and lastSaveTime as still valid. A
 * static flag records the backup-IP choice, and saveFingerPrintForBi hands a string to FpSpHelper.
 */
package com.velreren.security.fingerprint.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.security.fingerprint.wrapper.sp.FpSpHelper;

import org.json.JSONObject;

public class FingerPintHelper {
    /**
     * The fields are unsynchronized and shared process-wide; the reader below checks dfp first and
     * the expiry inputs second.
     */
    public static String dfp;
    public static String dim;
    public static String ttl;
    public static String expirtTime;
    public static long lastSaveTime;
    public static JSONObject liteDim;
    private static boolean isUseBackUpIp = false;

    private FingerPintHelper() {}

    /**
     * 返回未过期的缓存 dfp，为空或已过期时返回空串
     */
    public static String getCachedDFP() {
        // A null or empty dfp returns "" without consulting the expiry check.
        if (!TextUtils.isEmpty(dfp) && !FingerPrintUtils.isDfpExpired(ttl, expirtTime, lastSaveTime)) {
            return dfp;
        } else {
            return "";
        }
    }

    public static String getCachedDim() {
        return dim;
    }

    public static boolean isUseBackUpIp() {
        return isUseBackUpIp;
    }

    public static void setIsUseBackUpIp(boolean isUseBackUpIp) {
        FingerPintHelper.isUseBackUpIp = isUseBackUpIp;
    }

    public static void saveFingerPrintForBi(Context context, String str) {
        // Uses a fixed key and store name, so each call replaces the previous value.
        FpSpHelper.set(context, "BI_FINGER_PRINT", str, "bi4sdk");
    }
}
