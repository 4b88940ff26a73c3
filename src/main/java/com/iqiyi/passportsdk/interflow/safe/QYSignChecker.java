/*
 * Decides whether a package is an authorized caller by comparing its signature digest with the
 * package-to-signature table kept by SignChecker. The caller's package name is either given, or
 * looked up from the UID of the current Binder call when the sentinel flag is passed. Both checks
 * load the table from the disk cache when the in-memory map is empty. The table scan holds the
 * SignChecker class lock, the same monitor its static synchronized methods use.
 */
package com.iqiyi.passportsdk.interflow.safe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;

import app.util.PassportLog2;

public class QYSignChecker {
    /**
     * Sentinel package-name value telling checkCallerPackageSign to resolve the name from the
     * Binder caller instead.
     */
    private static final String FLAG_GET_PACKAGE_NAME_FROM_BINDER = "FLAG_GET_PACKAGE_NAME_FROM_BINDER";

    public static boolean checkCallerPackageSign(Context context) {
        return checkCallerPackageSign(context, FLAG_GET_PACKAGE_NAME_FROM_BINDER);
    }

    public static String getCallerPackageName(Context context) {
        String callerPackageName = null;
        //业务层通过Binder getCallingUid()获取调用者packageName
        PackageManager packageManager = context.getPackageManager();
        // Gives the UID of the process making the current Binder call; outside such a call it is
        // this process's own UID.
        int callerUid = Binder.getCallingUid();
        String[] pkgs = packageManager.getPackagesForUid(callerUid);
        if (pkgs != null && pkgs.length > 0) {
            // Several packages can share one UID; only the first listed is used, and null is
            // returned when none is found.
            callerPackageName = pkgs[0];
        }
        PassportLog2.printFormattedLog(SignChecker.TAG, "getCallerPackageName: %s", callerPackageName);
        return callerPackageName;
    }

    /**
     * Unlike checkCallerPackageSign, this ignores the skip flag and takes the signature as given
     * instead of reading it from the package manager.
     */
    public static boolean isAuthorized(String iqiyiPkgName, String sign) {
        if (TextUtils.isEmpty(iqiyiPkgName) || TextUtils.isEmpty(sign)) {
            return false;
        }
        if (SignChecker.AUTHORIZED_CALLERS.isEmpty()) {
            //加载本地磁盘缓存信息
            SignChecker.loadAuthorizedCallers();
        }
        CallerInfo callerInfo = SignChecker.getCallerInfo(iqiyiPkgName);
        // An unknown package gives a null CallerInfo and so false.
        return null != callerInfo && sign.equals(callerInfo.sign);
    }

    public static boolean checkCallerPackageSign(Context context, String callerPackageName) {
        if (context == null) {
            return false;
        }
        // When the skip flag is set, every non-null context passes without any lookup.
        if (SignChecker.isSkipCheckSign()) {
            return true;
        }
        if (SignChecker.AUTHORIZED_CALLERS.isEmpty()) {
            PassportLog2.printLog(SignChecker.TAG, "AUTHORIZED_CALLERS is empty, so load cache");
            //加载本地磁盘缓存信息
            SignChecker.loadAuthorizedCallers();
        }
        // Still empty after loading means no usable cache, so every caller is rejected.
        if (SignChecker.AUTHORIZED_CALLERS.isEmpty()) {
            PassportLog2.printLog(SignChecker.TAG, "checkCallerPackageSign:empty");
            return false;
        }
        if (FLAG_GET_PACKAGE_NAME_FROM_BINDER.equals(callerPackageName)) {
            callerPackageName = getCallerPackageName(context);
        }
        if (TextUtils.isEmpty(callerPackageName)) {
            return false;
        }
        //业务层通过getPackageInfo()获取调用者签名
        String callerPackageSign = SignChecker.getPackageSign(context, callerPackageName);
        PassportLog2.printFormattedLog(SignChecker.TAG, "callerPackageName:%s callerPackageSign:%s", callerPackageName, callerPackageSign);
        if (TextUtils.isEmpty(callerPackageSign)) {
            return false;
        }
        // The scan holds the class lock so setAuthorizedCallersToMemory cannot clear or refill the
        // map mid-loop; a match needs both the key and the stored sign to equal the caller's.
        synchronized (SignChecker.class) {
            for (int i = 0; i < SignChecker.AUTHORIZED_CALLERS.size(); i++) {
                String key = SignChecker.AUTHORIZED_CALLERS.keyAt(i);
                CallerInfo value = SignChecker.AUTHORIZED_CALLERS.valueAt(i);
                //仅匹配包名+签名
                if (null != value && callerPackageName.equals(key) && callerPackageSign.equals(value.sign)) {
                    return true;
                }

            }
        }
        PassportLog2.printLog(SignChecker.TAG, "callerPackageSign is not in iqiyi app");
        return false;
    }

}
