/*
 * Static wrappers that forward exceptions to the base-core ExceptionUtils logger.
 */
package app.util;

import org.velreren.basecore.utils.ExceptionUtils;

public class ExceptionLogger {

    public static void logException(Exception e) {
        ExceptionUtils.logException(e);
    }

    public static void logException(String tag, Exception e) {
        ExceptionUtils.logExceptionWithTag(tag, e);
    }

    /**
     * The tag is dropped here, and only the throwable is logged.
     */
    public static void logException(String tag, Throwable tagExtra) {
        ExceptionUtils.logThrowable(tagExtra);
    }
}
