/*
 * Writes error and debug messages under the "RouterLog" tag, each prefixed with the thread id and
 * a caller's class and method. Whether anything is written is decided once, when the class loads,
 * from Log.isLoggable at VERBOSE.
 */
package org.velreren.video.router.utils;

import android.util.Log;

import java.util.Locale;

@Deprecated
public class RouterLog {
    private static boolean enabled = Log.isLoggable("RouterLog", Log.VERBOSE);

    private RouterLog() {

    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String format, Object... args) {
        if (enabled) {
            Log.e("RouterLog", buildMessage(format, args));
        }
    }

    public static void logDebug(String format, Object... args) {
        if (enabled) {
            Log.d("RouterLog", buildMessage(format, args));
        }
    }

    private static String buildMessage(String format, Object... args) {
        try {
            if (args != null) {
                // Locale.US keeps number formatting fixed; a stray "%" with no matching argument
                // throws here and leads to the fallback text.
                format = String.format(Locale.US, format, args);
            }

            StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
            String caller = "<unknown>";
            for (int i = 2; i < trace.length; i++) {
                Class<?> clazz = trace[i].getClass();
                if (!clazz.equals(RouterLog.class)) {
                    String callingClass = trace[i].getClassName();
                    // Trims the package and then any outer class, so "a.b.Outer$Inner" with method
                    // "run" becomes "Inner.run".
                    callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                    callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                    caller = callingClass + "." + trace[i].getMethodName();
                    break;
                }
            }

            return String.format(Locale.US, "[%d] %s: %s",
                    Thread.currentThread().getId(),
                    caller,
                    format);
        } catch (Exception e) {
            return "build Message error!";
        }
    }
}
