package com.iqiyi.psdk.base.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import passport.core.PassportApi2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class PBUtils {

    private static final String TAG = "PBUtils";

    /**
     * The '|' characters are replaced to form a dotted package name that is compared with
     * getPackageName().
     */
    public static final String PPS_PACKAGE_NAME = "tv|pps|mobile".replace('|', '.');

    /**
     * 检查字符串是不是空
     */
    public static boolean isEmpty(String needCheck) {
        // The literal "null" in any case also counts as empty. Whitespace-only strings do not.
        return (null == needCheck || "".equals(needCheck) || "null".equalsIgnoreCase(needCheck));
    }

    public static String getCurrentProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // Any failure here, including a null process list, is swallowed so the /proc fallback
            // runs.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {

        }

        // fall back to the process command line
        try {
            fileReader = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            bufferedReader = new BufferedReader(fileReader);
            // cmdline pads the name with NUL characters; trim() strips them because they are below
            // ' '. A null line throws, is caught, and leads to the null return.
            return bufferedReader.readLine().trim();
        } catch (Exception e) {

        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {

            }
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {

            }
        }
        // Reached only when both lookups failed, so callers must handle null.
        return null;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            PassportLog2.printLog(TAG, "getVersionName:%s", e.getMessage());
        }
        // Returns "" rather than null on failure.
        return "";
    }

    public static String getDeviceName() {
        String deviceName = null;
        try {
            // getDefaultAdapter() returns null on devices without Bluetooth; the resulting
            // exception is caught.
            deviceName = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            PassportLog2.printLog(TAG, "getDeviceName:%s", e.getMessage());
        }
        if (isEmpty(deviceName)) {
            // Only this fallback is URL-encoded; a Bluetooth name is returned raw.
            deviceName = PBUtils.getDeviceType();
        }
        return deviceName;
    }

    public static String getDeviceType() {
        String mobile_info = Build.MODEL;
        return encoding(mobile_info);
    }

    public static String encoding(String originName) {
        if (PBUtils.isEmpty(originName)) {
            return "";
        }
        // Spaces become '+', e.g. "Pixel 5" gives "Pixel+5". Empty or "null" input gives "".
        return URLEncoder.encode(originName);
    }

    /**
     * Examples: "a" gives "a?x=1", "a?b=2" gives "a?b=2&x=1", and "a?" gives "a?x=1". para is
     * appended as given, not encoded, and a null url throws.
     */
    public static String appendUrlParam(String url, String para) {
        if (url.contains("?")) {
            if (!url.endsWith("?") && !url.endsWith("&")) {
                return url + "&" + para;
            } else {
                return url + para;
            }
        } else {
            return url + "?" + para;
        }
    }

    public static String getFromSDK() {
        String from;
        // PassportApi2.app() must be non-null here, since isPpsPackage reads its package name.
        if (isPpsPackage(PassportApi2.app())) {
            from = "35";
        } else {
            from = "21";
        }
        return from;
    }

    public static boolean isPpsPackage(@NonNull Context context) {
        String packageName = context.getPackageName();
        return PPS_PACKAGE_NAME.equals(packageName);
    }

    public static String getOSVersionInfo() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String md5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(string.getBytes("UTF-8"));
            byte[] digested_bytes = messageDigest.digest();

            StringBuilder result = new StringBuilder();

            for (int i = 0; i < digested_bytes.length; i++) {
                // Each byte is padded to two lowercase hex digits, e.g. 0x0A gives "0a", so the
                // result is always 32 characters.
                if (Integer.toHexString(0xFF & digested_bytes[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & digested_bytes[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & digested_bytes[i]));
                }
            }

            string = result.toString();
        } catch (Exception e) {
            PassportLog2.printLog(TAG, "md5:%s", e.getMessage());
        }
        // On any failure, including null input, the input is returned unchanged.
        return string;
    }

    /**
     * These wrappers return the default when the intent is null or the extras cannot be read.
     */
    public static String getStringExtra(Intent intent, String name) {
        String s = null;
        try {
            s = intent.getStringExtra(name);
        } catch (Exception e) {
            PassportLog2.printLog("getStringExtra", e.getMessage());
        }
        return s;
    }

    public static int getIntExtra(Intent intent, String name, int defv) {
        int s = defv;
        try {
            s = intent.getIntExtra(name, defv);
        } catch (Exception e) {
            PassportLog2.printLog("getIntExtra", e.getMessage());
        }
        return s;
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defv) {
        boolean s = defv;
        try {
            s = intent.getBooleanExtra(name, defv);
        } catch (Exception e) {
            PassportLog2.printLog("getBooleanExtra", e.getMessage());
        }
        return s;
    }

    public static Bundle getBundleExtra(Intent intent, String name) {
        Bundle b = null;
        try {
            b = intent.getBundleExtra(name);
        } catch (Exception e) {
            PassportLog2.printLog("getBooleanExtra", e.getMessage());
        }
        return b;
    }

    public static long getLongExtra(Intent intent, String name, long defvalue) {
        long b = defvalue;
        try {
            b = intent.getLongExtra(name, defvalue);
        } catch (Exception e) {
            PassportLog2.printLog("getLongExtra", e.getMessage());
        }
        return b;
    }
    public static Parcelable getParcelableExtra(Intent intent, String name) {
        Parcelable b = null;
        try {
            b = intent.getParcelableExtra(name);
        } catch (Exception e) {
            PassportLog2.printLog("getParcelableExtra", e.getMessage());
        }
        return b;
    }

    public static String decoding(String originName) {
        if (PBUtils.isEmpty(originName)) {
            return "";
        }
        // Malformed '%' escapes throw IllegalArgumentException, which is not caught here.
        return URLDecoder.decode(originName);
    }

    public static int parseColor(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }

    /**
     * Null, empty or unparseable input returns defColor.
     */
    public static int parseColor(String color, int defColor) {
        try {
            if (!TextUtils.isEmpty(color))
                defColor = Color.parseColor(color);
        } catch (Exception e) {
        }
        return defColor;
    }

    public static int dip2px(@Nullable Context context, float dpValue) {
        if (context == null)
            return dip2px(dpValue);
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将dp转换为px
     *
     * @param dpValue 需要转换的值
     */
    public static int dip2px(float dpValue) {
        // Without an application it uses the system display density.
        float scale = (null != PassportApi2.app()) ? PassportApi2.app().getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
