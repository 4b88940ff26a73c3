/*
 * A debug log whose flag setDebug sets and isDebug reports.
 */
package com.velreren.security.fingerprint.wrapper.log;

/**
 * 指纹log接口
 */
public interface IFingerPrintDebugLog {
    boolean isDebug();

    void log(String tag, Object... msg);

    void setDebug(boolean isDebug);
}
