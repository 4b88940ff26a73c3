/*
 * Hands React Native the gradient text view manager: the package supplies one view manager and no
 * native modules.
 */
package com.velreren.rn.gradienttext;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class GradientTextViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns an empty list because the package provides only a view and no native module.
        return Arrays.asList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // One manager instance is created each time React Native asks for this package's view
        // managers.
        return Arrays.<ViewManager>asList(
                new GradientTextViewManager()
        );
    }
}
