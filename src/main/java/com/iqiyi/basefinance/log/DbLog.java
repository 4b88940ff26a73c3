/*
 * Gates logcat output on one static flag. The flag is true until initDbLog copies the host's debug
 * setting, so messages logged before init are written.
 */
package com.iqiyi.basefinance.log;

import android.util.Log;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;

/**
 * The finance base library's log: writes to logcat while the host reports a debug build (read by
 * initDbLog, which QYFinanceManager.init calls).
 */
public class DbLog {

    private static boolean debug = true;

    public static void initDbLog() {
        debug = PayBaseInfoUtils.isDebug();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, Object... msg) {
        if (debug) {
            Log.d(tag, join(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (debug) {
            Log.i(tag, join(msg));
        }
    }

    public static void e(String tag, Object... msg) {
        if (debug) {
            Log.e(tag, join(msg));
        }
    }

    /**
     * Logs only the stack trace, under the tag DbLog with an empty message.
     */
    public static void e(Throwable e) {
        if (debug) {
            Log.e("DbLog", "", e);
        }
    }

    /**
     * Appends each argument with no separator, so d("T", "id=", 5) logs "id=5". A null argument
     * appears as "null".
     */
    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        return sb.toString();
    }
}
