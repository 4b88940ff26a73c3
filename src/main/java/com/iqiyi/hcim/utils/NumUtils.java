package com.iqiyi.hcim.utils;

/**
 * Number parsing for values the servers send as text.
 */
public class NumUtils {

    /**
     * Returns 0 for null, empty or non-numeric text.
     */
    public static long parseLong(String str) {
        if (str == null) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text.
     */
    public static int parseInteger(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
