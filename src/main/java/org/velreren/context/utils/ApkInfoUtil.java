package org.velreren.context.utils;

import android.content.Context;

public class ApkInfoUtil {

    /** Whether this app is the main video app itself (its package is com.qiyi.video). */
    public static boolean isQiyiPackage(Context context) {
        return context != null && "com|qiyi|video".replace('|', '.').equals(context.getPackageName());
    }

    /**
     * Whether this build is the PPS edition of the app (its package name names pps).
     */
    public static boolean isPpsPackage(Context context) {
        return context != null && context.getPackageName().toLowerCase().contains("pps");
    }
}
