/*
 * Converts strings to numbers, falling back to a fixed value when parsing throws. It also tests
 * whether a string is blank or numerically near zero, and cuts text to a display width in which
 * ASCII counts as half a character. The three-argument subString calls the two-argument one in a
 * loop, consuming each returned line and one line break after it, to split text into a limited
 * number of lines. No state is kept between calls.
 */
package com.iqiyi.basefinance.net.baseline;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * String conversion and splitting helpers
 */
public class StringUtils {


    /**
     * Returns -1 when parsing throws, e.g. for null, "abc" or a value outside the int range; "12"
     * gives 12.
     */
    public static int String2Int(String str) {
        int i = -1;
        try {
            i = Integer.valueOf(str);
        } catch (Exception e) {

        }
        return i;
    }

    public static Integer toInt(String str) {
        Integer i = 0;
        try {
            i = Integer.valueOf(str);
        } catch (Exception e) {

        }
        return i;
    }

    public static Long toLong(String str) {
        Long i = 0l;
        try {
            i = Long.valueOf(str);
        } catch (Exception e) {

        }
        return i;
    }

    public static Float toFloat(String str) {
        Float i = 0.0f;
        try {
            // Null and "" are caught before parsing, so they give 0.0 without an exception.
            if (str != null && str.length() > 0)
                i = Float.valueOf(str);
        } catch (Exception e) {

        }
        return i;
    }


    public static Double toDouble(String str) {
        Double d = Double.valueOf("0");
        try {
            d = Double.valueOf(str);
        } catch (Exception e) {

        }
        return d;
    }

    /**
     * Only plain spaces are removed, not tabs or line breaks. Numeric text below 0.00001 also
     * counts as empty, so "0", " 0.0 " and "-5" give true, while "abc" gives false.
     */
    public static boolean isEmpty(String str) {
        boolean result = true;
        if (str != null) {
            str = str.replaceAll(" ", "");
        } else {
            str = "";
        }
        result = TextUtils.isEmpty(str);
        if (!result) {
            try {
                double d = Double.valueOf(str);
                if (d < 0.00001) {
                    result = true;
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * A maxLength of -1 means unlimited, and any other value of 0 or less returns "". Text stops
     * at the first CR or LF. Code points from 33 to 127 add 0.5 to the width and every other code
     * point, space included, adds 1. The width is checked before the current code point is added,
     * so one more unit gets in. For "abcdef" with maxLength 2, the widths reached are 0.5, 1, 1.5,
     * 2 and 2.5, and the loop stops at index 5, returning "abcde".
     */
    public static String subString(String str, int maxLength) {
        float length = 0;
        int iMaxLength = maxLength == -1 ? Integer.MAX_VALUE : maxLength;
        int count = 0;
        if (str != null && iMaxLength > 0) {
            count = str.length();
            // Stepping by code points keeps a surrogate pair together as one character and never
            // cuts it in half.
            for (int i = 0; i < count; i = str.offsetByCodePoints(i, 1)) {
                int p = str.codePointAt(i);
                if (length > iMaxLength) {
                    count = i;
                    break;
                }
                // 遇到\r或\n认为该行结束
                if (p == 13 || p == 10) {
                    count = i;
                    break;
                }
                // 英文算半个字符
                if (p > 32 && p <= 127) {
                    length = length + 0.5f;
                } else {
                    // 其他字符算一个
                    length += 1;
                }
            }
        }
        return str != null ?
                str.substring(0, count > str.length() ? str.length() : count) : "";
    }

    /**
     * 根据最大行数分割str
     *
     * @param content    待分割的字符串
     * @param maxLines   最大行数
     * @param lineLength 每行最大长度
     * @return 分割后的各行
     */
    public static String[] subString(String content, int maxLines, int lineLength) {
        String str = content;
        ArrayList<String> list = new ArrayList<String>();
        int start = 0;
        int currLine = 0;
        while (true) {
            if (currLine >= maxLines) {
                break;
            }
            String line = subString(str, lineLength);
            // Only a last allowed line that is not also the first gets a "." appended. Appending
            // makes the line one longer than the text it consumed, so the Math.min below keeps
            // substring inside bounds.
            if (currLine == maxLines - 1 && currLine > 0) {
                line += ".";
            }
            list.add(line);
            start = Math.min(str.length(), line.length());
            str = str.substring(start, str.length());
            // One line break is consumed, with CRLF taken as a unit. Without this step the next
            // subString call would stop at the break at once and return an empty line each time
            // until maxLines is reached.
            if (str.startsWith("\r\n")) {
                str = str.substring(2, str.length());
            } else if (str.startsWith("\r")) {
                str = str.substring(1, str.length());
            } else if (str.startsWith("\n")) {
                str = str.substring(1, str.length());
            }
            if (str.length() == 0) {
                break;
            }
            currLine++;
        }

        String linesAry[] = new String[list.size()];
        for (int i = 0; i < linesAry.length; i++) {
            linesAry[i] = list.get(i);
        }
        return linesAry;

    }

    /**
     * Returns "" for both null and "".
     */
    public static String getString(String orgString) {
        String result = "";
        if (!TextUtils.isEmpty(orgString)) {
            result = orgString;
        }
        return result;
    }

    /**
     * Joins the non-empty entries with commas and drops the trailing comma. For example, ["a", "",
     * "b"] gives "a,b", while null, an empty list or a list of only empty entries gives "".
     */
    public static String listToString(List<String> list) {
        String result = "";
        StringBuilder builder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isEmpty(list.get(i))) {
                    continue;
                }
                builder.append(list.get(i));
                builder.append(",");
            }
            if (builder.toString().length() > 0) {
                result = builder.toString().substring(0, builder.length() - 1);
            }
        }
        return result;
    }


}
