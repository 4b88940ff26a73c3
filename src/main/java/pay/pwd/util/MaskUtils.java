/*
 * Masks strings with '*' through maskRange, which replaces indices from min up to but excluding
 * max; null or empty input yields "".
 */
package pay.pwd.util;

import android.text.TextUtils;

public class MaskUtils {
    public static String maskExceptFirst(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Keeps the first and last characters: "abcd" becomes "a**d", and one character comes back
        // unchanged.
        int len = s.length();
        //第一位不处理 掩盖到最后一位
        return maskRange(s, 1, len - 1);

    }

    public static String maskExceptLast(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        int len = s.length();

        // Keeps only the last character: "abcd" becomes "***d".
        return maskRange(s, 0, len - 1);

    }

    public static String maskMiddle(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int len = s.length();
        if (len > 8) {

            // Masks indices 3 to 6: "123456789" becomes "123****89"; eight characters or fewer
            // return "".
            return maskRange(s, 3, 7);
        } else {
            return "";
        }
    }

    private static String maskRange(String s, int min, int max) {
        char[] chars = s.toCharArray();
        for (int i = min; i < max; i++) {
            chars[i] = '*';
        }
        return String.valueOf(chars);
    }
}
