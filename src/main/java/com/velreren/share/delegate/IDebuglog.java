package com.velreren.share.delegate;

/**
 * Log hook of the share library; DebugLog writes through it only while isDebug is true.
 */
public interface IDebuglog {
    boolean isDebug();

    void log(String tag, String message);
}
