/*
 * Holds one process-wide IPtrLog that callers can set and read; it stays null until setPtrLog is
 * called, and each set replaces the previous one.
 */
package com.iqiyi.basefinance.widget.ptr.util;

import android.content.Context;

public class PtrLogUtils {

    private static IPtrLog ptrLog;

    public static IPtrLog getPtrLog() {
        return ptrLog;
    }

    public static void setPtrLog(IPtrLog ptrLog) {
        PtrLogUtils.ptrLog = ptrLog;
    }

    public interface IPtrLog {
        String getContextLog(Context context);
    }
}
