/*
 * Sends push SDK log messages to logcat under one fixed tag and to PushLogSetup's saved log. The
 * static debugEnabled flag gates only the logcat side. Methods that save to PushLogSetup do so
 * regardless of the flag, while logi(String), warn and logAlways write to logcat only. Tagged
 * variants put the caller's tag in brackets inside the message text.
 */
package com.iqiyi.commom.log;

import android.util.Log;

import push.log.PushLogSetup;

public class LogUtils {

    private static final String TAG = "IM_PS";

    /**
     * Gates logcat output only; most methods still save to PushLogSetup when this is false. Defaults
     * to true.
     */
    private static boolean debugEnabled = true;

    /**
     * The flag is static, so a change affects every later call in the process.
     */
    public static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    /** 打印 debug 日志 */
    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
        PushLogSetup.log(TAG, msg);
    }

    /** 打印 debug 日志: 用类名和消息构造 */
    public static void debug(Class<?> cls, String msg) {
        // For example, debug(PushMessageEntity.class, "x") logs "PushMessageEntity x".
        String logMsg = cls.getSimpleName() + " " + msg;
        debug(logMsg);
    }

    /** 打印 warn 日志: 用类名和消息构造 */
    public static void warn(Class<?> cls, String msg, Throwable t) {
        // Nothing is saved to PushLogSetup, so with debugging off both the message and the
        // throwable are dropped.
        if (debugEnabled) {
            String logMsg = cls.getSimpleName() + " " + msg;
            Log.w(TAG, logMsg, t);
        }
    }

    /** @deprecated use {@link #debug} instead */
    @Deprecated
    public static void logd(String msg) {
        debug(msg);
    }

    /**
     * Unlike logi(tag, msg), nothing is saved to PushLogSetup.
     */
    public static void logi(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void loge(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }

        PushLogSetup.log(TAG, msg);
    }

    public static void logd(String tag, String msg) {
        if (debugEnabled) {
            // The caller's tag goes into the text; the logcat tag stays IM_PS.
            Log.d(TAG, "[" + tag + "] " + msg);
        }
        PushLogSetup.log(TAG, "[" + tag + "] " + msg);
    }

    /**
     * 只保存 debug 日志到文件, 不输出到 logcat
     */
    public static void logDebug(String tag, String msg) {
        PushLogSetup.log(TAG, "[" + tag + "] " + msg);
    }

    public static void logd(String tag, String toLog, Object... args) {
        // Formatting runs before the flag check, so it costs time even when logcat is off. A
        // pattern that does not match its arguments throws an IllegalFormatException here. For
        // example, logd("X", "n=%d", 3) produces "[X] n=3".
        String msg = "[" + tag + "] " + String.format(toLog, args);
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
        PushLogSetup.log(TAG, msg);
    }

    public static void logi(String tag, String msg) {
        if (debugEnabled) {
            Log.i(TAG, "[" + tag + "] " + msg);
        }
        PushLogSetup.log(TAG, "[" + tag + "] " + msg);
    }

    public static void loge(String tag, String msg) {
        if (debugEnabled) {
            Log.e(TAG, "[" + tag + "] " + msg);
        }
        PushLogSetup.log(TAG, "[" + tag + "] " + msg);
    }

    /**
     * Ignores debugEnabled and saves nothing to PushLogSetup.
     */
    public static void logAlways(String tag, String msg) {
        Log.d(TAG, "[" + tag + "] " + msg);
    }
}
