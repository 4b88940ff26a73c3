package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.Closeable;
import java.io.IOException;
import java.util.regex.Pattern;

import app.util.CommonUtils2;
import passport.core.PassportApi2;

/**
 * The passport pages' helpers. The string, intent, network and phone-number rules are those of
 * CommonUtils2; this class hands them on.
 */
public class PsdkUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(String str) {
        return CommonUtils2.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The length of a nickname as its limits count it: a character outside ASCII (a Chinese
     * character, for one) counts 2, any other 1.
     */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static String toStr(Object obj, String def) {
        return obj == null ? def : String.valueOf(obj);
    }

    public static int parseColor(String color) {
        return CommonUtils2.parseColor(color);
    }

    public static int dip2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                PassportApi2.app().getResources().getDisplayMetrics()) + 0.5f);
    }

    public static String getStringExtra(Intent intent, String name) {
        return CommonUtils2.getStringExtra(intent, name);
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        return CommonUtils2.getIntExtra(intent, name, defaultValue);
    }

    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        return CommonUtils2.getAvailableNetWorkInfo(context);
    }

    public static boolean isEmail(String email) {
        return !isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isNotPhoneNum(String number) {
        return CommonUtils2.isNotPhoneNum(number);
    }

    public static boolean isPhoneLengthValid(String areaCode, String phone) {
        return CommonUtils2.isPhoneLengthValid(areaCode, phone);
    }

    public static boolean isPpsPackage(Context context) {
        return CommonUtils2.isPpsPackage(context);
    }

    public static boolean isMIUI() {
        return CommonUtils2.isMIUI();
    }

    public static void buildLinkText(TextView textView, String htmlString, int linkColor) {
        CommonUtils2.buildLinkText(textView, htmlString, linkColor);
    }

    public static void setOrientation(Activity activity) {
        CommonUtils2.setOrientation(activity);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static long getAppUpdateTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static String getCallingPackageName(Activity activity) {
        return activity.getCallingPackage();
    }

    public static void silentlyCloseCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            PassportLog.d("PsdkUtils", String.valueOf(e.getMessage()));
        }
    }
}
