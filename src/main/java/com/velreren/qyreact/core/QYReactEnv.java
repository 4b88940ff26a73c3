package com.velreren.qyreact.core;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.velreren.qyreact.exception.QYReactExceptionHandlerBaseImpl;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the React Native container keeps of its host: the application context and the handler
 * the container's failures are reported to; and the biz id of each RN page's react context.
 */
public class QYReactEnv {
    private static Context context;
    private static QYReactExceptionHandlerBaseImpl exceptionHandler;
    private static final Map<ReactContext, String> reactContextBizIds = new WeakHashMap<>();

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

    /** Set by QYReactPackage when the page's modules are made. */
    public static synchronized void setReactContextBizId(ReactContext reactContext, String bizId) {
        reactContextBizIds.put(reactContext, bizId);
    }

    public static synchronized String getReactContextBizId(ReactContext reactContext) {
        return reactContextBizIds.get(reactContext);
    }
}
