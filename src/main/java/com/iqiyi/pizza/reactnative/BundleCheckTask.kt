/*
 * Runnable that calls QYReactManager.checkBundle with the application; ReactNativeInitializer runs
 * it on a new thread.
 */
package com.iqiyi.pizza.reactnative

import android.app.Application
import com.velreren.qyreact.QYReactManager

class BundleCheckTask(val application: Application) : Runnable {

    override fun run() {
        QYReactManager.checkBundle(application)
    }
}
