package org.velreren.context;

import android.app.Application;

/**
 * Deferred call to restoreProtectPath. The application field must be assigned before run.
 */
final class ProtectWrapperInit$1 implements Runnable {
    Application application;

    @Override
    public void run() {
        ProtectWrapperInit.restoreProtectPath(application);
    }
}
