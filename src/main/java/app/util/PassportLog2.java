/*
 * Logging helper that forwards tagged messages to the passport base core.
 */
package app.util;

import com.iqiyi.passportsdk.external.IBaseCore;

import passport.core.PassportApi2;

public class PassportLog2 {
    /**
     * Read once at class load and never updated here; while it is null, both methods do nothing.
     */
    private static IBaseCore baseCore = PassportApi2.basecore();

    public static void printLog(String tag, String msg) {
        if (baseCore != null) {
            baseCore.printLog(tag, msg);
        }
    }

    public static void printFormattedLog(String tag, String format, Object... args) {
        if (baseCore != null) {
            baseCore.printLog(tag, String.format(format, args));
        }
    }
}
