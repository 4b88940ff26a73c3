/*
 * Small null-tolerant string and int helpers; decodeUrl is the one the negotiation request uses to
 * clean the device model.
 */
package app.push;

import java.net.URLDecoder;
import java.text.DecimalFormat;

/**
 * Provides methods for string operation.
 */
public class StringUtils2 {
    protected final static DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    private static final char[] HEXDIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    public static String decodeUrl(String url) {
        // null, the empty string and any casing of "null" all give an empty string. Otherwise
        // URLDecoder uses the platform default charset and turns '+' into a space.
        if (isNullString(url)) {
            return "";
        }
        return URLDecoder.decode(url);
    }

    public static boolean isNullString(String string) {
        // The length check also accepts casings such as "NULL" or "Null" that the exact match
        // misses.
        return null == string
                || "".equals(string)
                || "null".equals(string)
                || (4 == string.length() && string.toLowerCase().equals("null"));
    }

    public static boolean isEmpty(String str) {
        if (null == str) {
            return true;
        }
        if ("".equals(str)) {
            return true;
        }
        return false;
    }

    public static boolean isUnset(int i) {
        return intEquals(i, -1);
    }

    /**
     * Only null and "" count as empty here, so "null" is returned unchanged.
     */
    public static String defaultIfEmpty(String str, String defaultStr) {
        if (isEmpty(str)) {
            return defaultStr;
        }
        return str;
    }

    /**
     * -1 is the unset marker: intOrDefault(-1, "x") gives "x", while intOrDefault(5, "x") gives
     * "5".
     */
    public static String intOrDefault(int n, String str) {
        if (isUnset(n)) {
            return str;
        } else {
            return String.valueOf(n);
        }
    }

    public static boolean intEquals(int a, int b) {
        return a == b;
    }
}
