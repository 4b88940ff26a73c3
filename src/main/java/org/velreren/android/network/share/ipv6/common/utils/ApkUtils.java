/*
 * Reads an app's version name from the package manager, either for a named package or for the
 * calling app itself.
 */
package org.velreren.android.network.share.ipv6.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ApkUtils {

    /**
     * 根据包名获取版本名
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo pi;
        // Any exception, such as a package that is not installed, is swallowed, and both that case
        // and a null PackageInfo yield the empty string.
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null) {
                return pi.versionName;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取app的版本
     */
    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

}
