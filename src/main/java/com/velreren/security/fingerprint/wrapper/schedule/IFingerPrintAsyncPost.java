/*
 * Hands fingerprint work, as a Runnable, to an executor the app supplies.
 */
package com.velreren.security.fingerprint.wrapper.schedule;

/**
 * 异步发消息接口
 */
public interface IFingerPrintAsyncPost {
    void asyncPostRunnable(Runnable runnable);
}
