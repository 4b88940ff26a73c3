/*
 * Builds the plain query parameters and two descriptive strings from build info and the package
 * manager; getVersionName supplies the version to both the query and the app string, and gives ""
 * when the package or its version name is missing.
 */
package org.velreren.video.v2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of the iqid request: the query string's, and the system and app descriptions
 * that go into the encrypted device info.
 */
public final class ParamUtil {
    private ParamUtil() {
    }

    public static Map<String, String> getRequestParams(Context context) {
        // LinkedHashMap keeps insertion order, so the parameters always come out as pkg, app_v,
        // os, os_v.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pkg", context.getPackageName());
        params.put("app_v", getVersionName(context));
        params.put("os", "android");
        params.put("os_v", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }

    public static String getSystemParam() {
        // For example, release "13" at SDK level 33 gives "android_13_33".
        return "android_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }

    public static String getAppParam(Context context) {
        // For example, "com.example.app_2.1.0"; an unknown version leaves a trailing underscore,
        // as in "com.example.app_".
        return context.getPackageName() + "_" + getVersionName(context);
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
