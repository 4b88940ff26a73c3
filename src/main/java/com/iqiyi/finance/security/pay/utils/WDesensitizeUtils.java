/*
 * Masks personal strings with asterisks for display: each public method picks an index range and
 * passes it to maskRange, which copies the characters and overwrites the half-open range [start,
 * end).
 */
package com.iqiyi.finance.security.pay.utils;

import android.text.TextUtils;

public class WDesensitizeUtils {

    private WDesensitizeUtils() {
    }

    /**
     * 脱敏姓名,用 * 号表示。
     *
     * @param name 姓名
     * @return 脱敏后的姓名
     */
    public static String desensitizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Masks every character except the last; for example, a three-character name becomes two
        // asterisks followed by its last character.
        return maskRange(name, 0, name.length() - 1);
    }

    /**
     * 脱敏手机号,用 * 号表示。
     *
     * @param telephone 手机号
     * @return 脱敏后的手机号
     */
    public static String desensitizeTelephone(String telephone) {
        // Numbers of eight characters or fewer give an empty string rather than a partly masked
        // one.
        if (TextUtils.isEmpty(telephone) || telephone.length() <= 8) {
            return "";
        }
        // Masks indices 3 to 6, so an eleven-digit number keeps its first three and last four
        // digits.
        return maskRange(telephone, 3, 7);
    }


    /**
     * 脱敏身份证,用 * 号表示。
     *
     * @param idNumber 身份证
     * @return 脱敏后的身份证
     */
    public static String desensitizeIDNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return "";
        }
        // Keeps only the first and last characters; a one-character input comes back unchanged
        // because the range from 1 to 0 is empty.
        return maskRange(idNumber, 1, idNumber.length() - 1);
    }

    /**
     * 下标[startIndex ~ endIndex)间的字符用 * 号表示。
     */
    private static String maskRange(String content, int startIndex, int endIndex) {
        char[] arrayContentChars = content.toCharArray();
        for (int index = startIndex; index < endIndex; index++) {
            arrayContentChars[index] = '*';
        }
        return String.valueOf(arrayContentChars);
    }
}
