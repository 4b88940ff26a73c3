/*
 * Stateless static helpers for strings. The to* parsers never throw on bad input: a Number is
 * converted directly, other values are parsed from their trimmed text, and anything unparsable
 * gives the caller's default. appendUserInfo builds on encodingUTF8, and split and getHost build
 * on isEmpty, so the rule that the text "null" counts as empty carries into those methods too.
 */
package com.velreren.baselib.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;

/**
 * String helpers of the base library: emptiness, URL encoding, lenient number parsing, sizes.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        // The literal text "null" also counts as empty, so isNotEmpty("null") is false, while a
        // string of blanks counts as non-empty here, unlike in isEmptyStr.
        return str == null || str.length() == 0 || "null".equals(str.toString());
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyStr(String str) {
        // trim removes leading and trailing whitespace and control characters, so "  " and "\t"
        // count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null against any string is not.
        return a == null ? b == null : a.equals(b);
    }

    /** URL-encodes the value as UTF-8; null gives "". */
    public static String encoding(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String encodingUTF8(String str) {
        return encoding(str);
    }

    public static String getHost(String url) {
        // A url with no host, such as a relative path "/p?x=1", gives "".
        if (isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static String toStr(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int toInt(Object value, int defaultValue) {
        // Numbers are narrowed rather than parsed: 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // The text is trimmed first, so " 42 " gives 42, while "4.2" fails and gives the
            // default.
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3" and "NaN".
            return value == null ? defaultValue : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value) {
        // Returns 0 both for "0" and for unparsable text, so a caller cannot tell the two apart.
        return toInt(value, 0);
    }

    public static long parseLong(String value, long defaultValue) {
        return toLong(value, defaultValue);
    }

    /** Splits str at each separator; null or empty str gives null. */
    public static String[] split(String separator, String str) {
        // Pattern.quote makes the separator literal, so "." splits at dots rather than at every
        // character; String.split drops trailing empty pieces, so "a,b," gives two elements.
        if (isEmpty(str)) {
            return null;
        }
        return str.split(java.util.regex.Pattern.quote(separator));
    }

    /** A byte count as B, KB, MB or GB, with one decimal above bytes. */
    public static String byte2XB(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // Divides until the value falls below 1024, stopping at TB: 1536 bytes gives 1.5 (KB), and
        // 1048576 gives 1024.0, then 1.0 (MB).
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal mark a dot in every device locale.
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** The url with the signed-in user's auth cookie and user id added to its query. */
    public static String appendUserInfo(String url, String authcookie, String userId) {
        if (isEmpty(url)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        // A null authcookie or userId is encoded as "", which leaves an empty parameter value.
        return base + (base.contains("?") ? "&" : "?") + "authcookie=" + encodingUTF8(authcookie) + "&uid=" + encodingUTF8(userId) + fragment;
    }
}
