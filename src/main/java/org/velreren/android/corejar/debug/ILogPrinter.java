/*
 * Declares a log printer with one method per level, from verbose to error. Each method takes a
 * tag, a format string and its parameters.
 */
package org.velreren.android.corejar.debug;

/**
 * Log printer.
 */
public interface ILogPrinter {
    void v(String tag, String format, Object... params);

    void d(String tag, String format, Object... params);

    void i(String tag, String format, Object... params);

    void w(String tag, String format, Object... params);

    void e(String tag, String format, Object... params);
}
