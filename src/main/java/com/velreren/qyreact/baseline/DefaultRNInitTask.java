package com.velreren.qyreact.baseline;

import com.facebook.soloader.SoLoader;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.modules.QYReactPackageManager;
import com.velreren.qyreact.utils.QYReactLog;

import java.io.IOException;

/**
 * The set-up used when the app registers none: prepares the native library loader with the
 * context QYReactEnv keeps, and marks the set-up done.
 */
public class DefaultRNInitTask implements IRNInitTask {
    @Override
    public void doTask() {
        if (QYReactEnv.getContext() == null) {
            QYReactLog.e("DefaultRNInitTask: QYReactEnv.init has not run");
            return;
        }
        try {
            SoLoader.init(QYReactEnv.getContext(), 0);
        } catch (IOException e) {
            QYReactLog.e("DefaultRNInitTask SoLoader.init failed: ", e);
            return;
        }
        QYReactPackageManager.setHasInit(true);
    }
}
