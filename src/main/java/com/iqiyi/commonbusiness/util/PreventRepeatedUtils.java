/*
 * Reports whether a call came under 1000 ms after the previous one; every call, from any caller,
 * resets the one shared timestamp.
 */
package com.iqiyi.commonbusiness.util;

public class PreventRepeatedUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean b = (time - lastClickTime < 1000);
        lastClickTime = time;
        return b;
    }
}
