package app.util;

import org.velreren.basecore.utils.ExceptionUtils;

public class ExceptionLogger {

    public static void logException(Exception e) {
        ExceptionUtils.a(e);
    }

    public static void logException(String tag, Exception e) {
        ExceptionUtils.a(tag, e);
    }

    /**
     * The tag is not passed on; only the throwable is logged.
     */
    public static void logException(String tag, Throwable tagExtra) {
        ExceptionUtils.a(tagExtra);
    }
}
