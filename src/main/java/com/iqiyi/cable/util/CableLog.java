/*
 * Sends the library's error, warning and debug messages to a logger that is fetched lazily from
 * the CableConfig singleton. Each tag gets a "Cable_" prefix, and each message is built with
 * String.format. Debug output is written only while Cable.isDebug() returns true. AndroidLogger
 * passes the three levels straight to android.util.Log.
 */
package com.iqiyi.cable.util;

import android.util.Log;

import com.iqiyi.cable.Cable;
import com.iqiyi.cable.CableConfig;
import com.iqiyi.cable.CableInitializer;

/**
 * desc   : 日志工具类
 */
public class CableLog {

    private static volatile CableConfig.Logger2 delegate;

    private CableLog() {

    }

    /**
     * Double-checked locking on the volatile field fetches the configured logger once and reuses
     * it. While the config returns null, the lookup is repeated on every call.
     */
    private static CableConfig.Logger2 getLogger() {
        if (delegate == null) {
            synchronized (CableLog.class) {
                if (delegate == null) {
                    delegate = CableConfig.getInstance().getLogger();
                }
            }
        }
        return delegate;
    }


    public static void error(String module, String message, Object... objects) {
        String module2 = buildTag(module);
        // The message is a String.format pattern, so a literal percent sign must be written as %%.
        // Otherwise formatting throws before anything is logged.
        getLogger().e(module2, String.format(message, objects));
    }

    public static void warn(String module, String message, Object... objects) {
        String module2 = buildTag(module);
        getLogger().w(module2, String.format(message, objects));
    }

    public static void debug(String module, String message, Object... objects) {
        if (Cable.isDebug()) {
            String module2 = buildTag(module);
            getLogger().d(module2, String.format(message, objects));
        }
    }


    private static String buildTag(String module) {
        return "Cable_" + module;
    }

    public static class AndroidLogger implements CableConfig.Logger2, CableInitializer.ILog {

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

    }


}
