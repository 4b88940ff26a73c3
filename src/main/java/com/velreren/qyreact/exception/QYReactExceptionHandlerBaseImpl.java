package com.velreren.qyreact.exception;

import com.velreren.qyreact.utils.QYReactLog;

/**
 * Receives the failures the container reports (ReactExceptionUtil.report): a kind, details and
 * the throwable. The base handling logs them; an app may extend it.
 */
public class QYReactExceptionHandlerBaseImpl {
    public void handle(String type, String detail, Throwable throwable, boolean isNative) {
        QYReactLog.e("[", type, "] ", detail == null ? "" : detail, isNative ? " (native) " : " ", throwable);
    }
}
