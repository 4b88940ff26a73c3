/*
 * Declares a logging interface with five level methods, each taking a format string and arguments,
 * plus exception logging and a debug flag.
 */
package org.velreren.android.pingback.logger;

public interface IPingbackLogger {
    /**
     * 以Debug级别记录任意信息
     */
    public void d(String format, Object... params);

    /**
     * 以info级别记录任意信息
     */
    public void i(String format, Object... params);

    /**
     * 以verbose级别记录任意信息
     */
    public void v(String format, Object... args);

    /**
     * 以warn级别记录任意信息
     */
    public void w(String format, Object... params);

    /**
     * 以error级别记录任意信息
     */
    public void e(String format, Object... params);

    /**
     * Takes a log type label with the throwable, whereas logThrowable takes a message.
     */
    public void logException(String logType, Throwable e);


    /**
     * Pairs with isDebug as the setter and getter for the debug flag.
     */
    void setDebug(boolean flag);

    boolean isDebug();

    /**
     * 记录异常
     */
    public void logThrowable(String msg, Throwable t);
}
