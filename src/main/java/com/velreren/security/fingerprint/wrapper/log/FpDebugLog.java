/*
 * Static logging facade that forwards every call, including the debug flag, to a replaceable
 * IFingerPrintDebugLog that starts as FpDefaultDebugImpl.
 */
package com.velreren.security.fingerprint.wrapper.log;

/**
 * log日志
 * <p/>
 */
public class FpDebugLog {
    private FpDebugLog() {
    }

    private static boolean isDebug = false;
    private static IFingerPrintDebugLog fpLog = new FpDefaultDebugImpl();

    public static boolean isDebug() {
        return fpLog.isDebug();
    }

    public static void log(String tag, Object... msg) {
        fpLog.log(tag, msg);
    }

    public static void setFpLog(IFingerPrintDebugLog fpLog) {
        if (fpLog != null) {
            FpDebugLog.fpLog = fpLog;
        }
    }

    /**
     * The flag lives in the current implementation, so setting it and then calling setFpLog leaves
     * the new logger with its own flag.
     */
    public static void setIsDebug(boolean debug) {
        fpLog.setDebug(debug);
    }
}
