package org.velreren.android.corejar.bizlog;

/**
 * Backend that BLog forwards to: log takes a plain message, d a format with params.
 */
public interface ILogger {
    /**
     * Log a message.
     * @param tag log tag
     * @param format short cut to identify the message
     * @param message log message
     */
    void log(String tag, String format, String message);

    /**
     * Log a formatted message.
     * @param tag log tag
     * @param message log message
     * @param params The format params
     */
    void d(String tag, String message, Object... params);
}
