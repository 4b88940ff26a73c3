/*
 * Supplies React Native with the container's native modules and no view managers. When React
 * Native asks for the modules, the package first records its business id against that react
 * context. It then builds every module with the same context, so the id is already in place while
 * the modules are constructed.
 */
package com.velreren.qyreact;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.modules.CryptoModule;
import com.velreren.qyreact.modules.DeviceModule;
import com.velreren.qyreact.modules.NetWorkModule;
import com.velreren.qyreact.modules.QYEventModule;
import com.velreren.qyreact.modules.StartNativePageModule;
import com.velreren.qyreact.modules.ThemeModule;
import com.velreren.qyreact.modules.ThirdPartyModule;
import com.velreren.qyreact.modules.TrackingModule;
import com.velreren.qyreact.modules.UserModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The container's own native modules, which every RN page gets beside React Native's (QYReactView
 * adds it). The page's biz id goes with its react context (QYReactEnv.getReactContextBizId), for
 * the modules that read it.
 */
public class QYReactPackage implements ReactPackage {

    /**
     * Fixed for the life of the package, so every react context this package serves gets the same
     * id.
     */
    private final String mBizId;

    public QYReactPackage(String bizId) {
        mBizId = bizId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Must come before the modules are built, so any module that reads the id from its context
        // finds it.
        QYReactEnv.setReactContextBizId(reactContext, mBizId);
        return Arrays.<NativeModule>asList(new DeviceModule(reactContext), new NetWorkModule(reactContext),
                new QYEventModule(reactContext), new ThemeModule(reactContext), new ThirdPartyModule(reactContext),
                new TrackingModule(reactContext), new UserModule(reactContext), new CryptoModule(reactContext),
                new StartNativePageModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The container registers no custom views of its own.
        return Collections.emptyList();
    }
}
