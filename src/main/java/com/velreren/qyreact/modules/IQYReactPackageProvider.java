package com.velreren.qyreact.modules;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Hands the container the app's own React Native packages (QYReactPackageManager.setProvider).
 */
public interface IQYReactPackageProvider {
    List<ReactPackage> getPackages();
}
