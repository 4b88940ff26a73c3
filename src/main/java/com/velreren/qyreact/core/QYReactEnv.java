package com.velreren.qyreact.core;

import android.content.Context;

import com.velreren.qyreact.exception.QYReactExceptionHandlerBaseImpl;

/**
 * What the React Native container keeps of its host: the application context and the handler
 * the container's failures are reported to.
 */
public class QYReactEnv {
    private static Context context;
    private static QYReactExceptionHandlerBaseImpl exceptionHandler;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setExceptionHandler(QYReactExceptionHandlerBaseImpl handler) {
        exceptionHandler = handler;
    }

    public static QYReactExceptionHandlerBaseImpl getExceptionHandler() {
        return exceptionHandler;
    }
}
