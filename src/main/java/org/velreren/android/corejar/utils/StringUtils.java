package org.velreren.android.corejar.utils;

/**
 * String helpers of the core jar.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
