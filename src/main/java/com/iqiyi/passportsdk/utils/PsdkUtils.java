/*
 * Static helpers for the passport pages. Most methods pass straight to CommonUtils2, while text
 * length, email format, package lookups, quiet closing, saving the edited profile and mapping
 * login types to pingback btypes are worked out here. saveUserInfo and transMobileType read shared
 * state through PassportApi2 and LoginFlow, and dip2px needs PassportApi2.app() to return the
 * application, whose display metrics it reads.
 */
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

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import d.e.p.a.constants.PassportConstants;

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
            // Counts UTF-16 chars, so "ab中" gives 1+1+2 = 4, and an emoji stored as a surrogate
            // pair gives 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static String toStr(Object obj, String def) {
        // Unlike String.valueOf, a null gives def instead of the text "null".
        return obj == null ? def : String.valueOf(obj);
    }

    public static int parseColor(String color) {
        return CommonUtils2.parseColor(color);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28 rather than 27.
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
        // The empty check runs first, so a null never reaches the matcher.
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
            // getPackageInfo throws NameNotFoundException for a package that isn't installed,
            // which is the false case here.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static long getAppUpdateTime(Context context) {
        try {
            // lastUpdateTime is in milliseconds since the epoch; a return of 0 means the lookup
            // failed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static String getCallingPackageName(Activity activity) {
        // Android returns null here unless the activity was started for a result.
        return activity.getCallingPackage();
    }

    public static void silentlyCloseCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            PassportLog.d("PsdkUtils", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Writes a saved profile into the current user: nickname, self-introduction, gender, birthday
     * and city; an empty value keeps the one held. The title has no field in the user info.
     */
    public static void saveUserInfo(String nickname, String title, String selfIntro, String gender, String birthday, String city) {
        UserInfo userInfo = PassportApi2.cloneUserInfo();
        UserInfo.LoginResponse response = userInfo.getLoginResponse();
        // Without a login response there is no profile to edit, so nothing is written and
        // setCurrentUser is not called.
        if (response == null) {
            return;
        }
        // Each field is overwritten only when its new value is non-empty by CommonUtils2's test,
        // so a partly filled form keeps the other fields.
        if (!CommonUtils2.isEmpty(nickname)) {
            response.uname = nickname;
        }
        if (!CommonUtils2.isEmpty(selfIntro)) {
            response.self_intro = selfIntro;
        }
        if (!CommonUtils2.isEmpty(gender)) {
            response.gender = gender;
        }
        if (!CommonUtils2.isEmpty(birthday)) {
            response.birthday = birthday;
        }
        if (!CommonUtils2.isEmpty(city)) {
            response.city = city;
        }
        // The edited user info is set as the current user only after all fields are written.
        PassportApi2.setCurrentUser(userInfo);
    }

    /**
     * The pingback btype of a third-party login type: 1 Baidu, 2 Weibo, 4 QQ, 28 Facebook, 29
     * WeChat, 30 Xiaomi, 32 Google; "" for any other type.
     */
    public static String transLoginType(int loginType) {
        switch (loginType) {
            case 1:
                return PassportConstants.BTYPE_BAIDU;
            case 2:
                return PassportConstants.BTYPE_SINA;
            case 4:
                return PassportConstants.BTYPE_QQ;
            case 28:
                return PassportConstants.BTYPE_FACEBOOK;
            case 29:
                return PassportConstants.BTYPE_WECHAT;
            case 30:
                return PassportConstants.BTYPE_XIAOMI;
            case 32:
                return PassportConstants.BTYPE_GOOGLE;
            default:
                return "";
        }
    }

    /**
     * The pingback btype of the carrier one-tap login, by the SIM operator LoginFlow holds: 1
     * China Mobile, 2 China Unicom, otherwise China Telecom.
     */
    public static String transMobileType() {
        int operator = LoginFlow.get().getSimOperator();
        if (operator == 1) {
            return PassportConstants.BTYPE_CMCC;
        } else if (operator == 2) {
            return PassportConstants.BTYPE_CUCC;
        }
        return PassportConstants.BTYPE_CTCC;
    }
}
