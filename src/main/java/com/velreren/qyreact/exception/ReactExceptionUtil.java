package com.velreren.qyreact.exception;

import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.utils.QYReactLog;

/**
 * Reports a failure of the container to the handler set in QYReactEnv (logged when none is set).
 */
public class ReactExceptionUtil {
    public static void report(String type, String detail, Throwable throwable, boolean isNative) {
        QYReactExceptionHandlerBaseImpl handler = QYReactEnv.getExceptionHandler();
        if (handler != null) {
            handler.handle(type, detail, throwable, isNative);
        } else {
            QYReactLog.e("[", type, "] ", detail == null ? "" : detail, " ", throwable);
        }
    }
}
