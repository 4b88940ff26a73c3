/*
 * Null-tolerant string helpers for pingback parameters: an emptiness test and UTF-8 form encoding.
 */
package org.velreren.android.pingback.internal.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * UTF-8 url encoding; null becomes "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder's form encoding turns spaces into + and percent-escapes reserved
            // characters, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
