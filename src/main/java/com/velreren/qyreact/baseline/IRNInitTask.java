package com.velreren.qyreact.baseline;

/**
 * The React Native set-up QYReactPackageManager.checkInit runs once before the first RN page.
 */
public interface IRNInitTask {
    void doTask();
}
