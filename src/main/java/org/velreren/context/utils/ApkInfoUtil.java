package org.velreren.context.utils;

import android.content.Context;

public class ApkInfoUtil {

    /**
     * Whether this build is the PPS edition of the app (its package name names pps).
     */
    public static boolean isPpsPackage(Context context) {
        return context != null && context.getPackageName().toLowerCase().contains("pps");
    }
}
