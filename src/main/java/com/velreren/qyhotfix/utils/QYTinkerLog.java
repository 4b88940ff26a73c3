/*
 * Sends Tinker's log calls to Android logcat, filtered by one static threshold that every instance
 * shares. A call logs only when that threshold is at or below the call's own rank: verbose 0,
 * debug 1, info 2, warn 3, error 4.
 */
package com.velreren.qyhotfix.utils;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log, written to logcat from the set level up (0 verbose ... 4 error).
 */
public class QYTinkerLog implements TinkerLog.TinkerLogImp {
    /**
     * For example, setLevel(2) keeps info, warn and error, and any value of 5 or more silences
     * everything.
     */
    private static int level = 0;

    public static void setLevel(int value) {
        level = value;
    }

    /**
     * With no values the text is logged as given, % signs included, and String.format runs only
     * when there are values to fill in.
     */
    private static String format(String fmt, Object... values) {
        return values == null || values.length == 0 ? fmt : String.format(fmt, values);
    }

    @Override
    public void v(String tag, String msg, Object... values) {
        if (level <= 0) Log.v(tag, format(msg, values));
    }

    @Override
    public void i(String tag, String msg, Object... values) {
        if (level <= 2) Log.i(tag, format(msg, values));
    }

    @Override
    public void d(String tag, String msg, Object... values) {
        if (level <= 1) Log.d(tag, format(msg, values));
    }

    @Override
    public void w(String tag, String msg, Object... values) {
        if (level <= 3) Log.w(tag, format(msg, values));
    }

    @Override
    public void e(String tag, String msg, Object... values) {
        if (level <= 4) Log.e(tag, format(msg, values));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... values) {
        if (level <= 4) Log.e(tag, format(format, values), tr);
    }
}
