/*
 * Lets JavaScript open a native activity by its fully qualified class name. The JS map is copied
 * into intent extras through Arguments.toBundle and the intent is started from the current
 * activity. The promise resolves after startActivity, and is rejected when there is no current
 * activity or the class cannot be loaded.
 */
package com.velreren.qyreact.modules;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class StartNativePageModule extends ReactContextBaseJavaModule {

    public StartNativePageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QYRNStartNativePageModule";
    }

    @ReactMethod
    public void startNativePage(String className, ReadableMap readableMap, Promise promise) {
        try {
            Bundle bundle = Arguments.toBundle(readableMap);
            // Class.forName only checks that the name loads as a class; an unknown name goes to
            // the ClassNotFoundException branch with the TargetActivityNotFound code.
            Class clazz = Class.forName(className);
            Intent intent = new Intent(getReactApplicationContext(), clazz);
            intent.putExtras(bundle);
            if (getCurrentActivity() != null) {
                // Starting from the current activity rather than the application context means no
                // new-task flag is needed.
                getCurrentActivity().startActivity(intent);
                if (promise != null) {
                    promise.resolve(null);
                }
            } else {
                if (promise != null) {
                    promise.reject("CurrentActivityDestroyed", "current activity has been destroyed");
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (promise != null) {
                promise.reject("TargetActivityNotFound", "target activity is not found, have you register in AndroidManifest?");
            }
        }
    }
}
