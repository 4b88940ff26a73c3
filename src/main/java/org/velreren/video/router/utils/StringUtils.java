/*
 * Turns strings and other objects into numbers, booleans and decoded URLs without throwing. Each
 * method returns the caller's default, or an empty string for decodeUrl, and logs the exception
 * under the "QYRouter" tag when parsing fails.
 */
package org.velreren.video.router.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class StringUtils {
    private StringUtils() {

    }

    public static int parseIntOrDefault(String number, int defVal) {
        int result = defVal;
        // Null and empty input return the default without logging; only text that fails to parse
        // is logged.
        if (!TextUtils.isEmpty(number)) {
            try {
                result = Integer.parseInt(number);
            } catch (Exception e) {
                LogUtils.logError("QYRouter", "error=" + e);
            }
        }

        return result;
    }

    public static int parseInt(String number) {
        return parseIntOrDefault(number, 0);
    }

    public static String decodeUrl(String url) {
        if (url == null) {
            return "";
        }

        try {
            // Decoding follows form encoding, so "+" becomes a space; malformed escapes such as
            // "%zz" raise IllegalArgumentException and yield "".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            LogUtils.logError("QYRouter", "error=" + e);
        }

        return "";
    }

    public static int toIntOrDefault(Object targetValue, int defVal) {
        if (targetValue == null) {
            return defVal;
        }

        try {
            // The object is parsed through its string form, so Integer 5 gives 5 but Double 5.0
            // gives "5.0", which fails and returns defVal. An empty string also fails here and is
            // logged.
            return Integer.parseInt(String.valueOf(targetValue));
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "error=" + e);
        }

        return defVal;
    }

    public static boolean toBooleanOrDefault(Object targetValue, boolean defVal) {
        if (targetValue == null) {
            return defVal;
        }

        try {
            // parseBoolean does not throw, so non-null input never reaches defVal: "yes" gives
            // false even when defVal is true.
            return Boolean.parseBoolean(String.valueOf(targetValue));
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "error=" + e);
        }
        return defVal;
    }

    public static float toFloatOrDefault(Object targetValue, float defVal) {
        if (targetValue == null) {
            return defVal;
        }

        try {
            return Float.parseFloat(String.valueOf(targetValue));
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "error=" + e);
        }
        return defVal;
    }

    public static double toDoubleOrDefault(Object targetValue, double defVal) {
        if (targetValue == null) {
            return defVal;
        }

        try {
            return Double.parseDouble(String.valueOf(targetValue));
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "error=" + e);
        }
        return defVal;
    }

    public static long toLongOrDefault(Object targetValue, long defVal) {
        if (targetValue == null) {
            return defVal;
        }

        try {
            return Long.parseLong(String.valueOf(targetValue));
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "error=" + e);
        }
        return defVal;
    }
}
