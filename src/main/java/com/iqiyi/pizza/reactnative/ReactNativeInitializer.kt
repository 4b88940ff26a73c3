/*
 * Sets up the QYReact runtime only after the pizza_rn enable check passes and returns whether
 * setup went ahead. It initialises the environment, installs the exception handler, logger,
 * package provider, baseline bridge and network client factory, starts a background bundle check
 * and loads native libraries through SoLoader.
 */
package com.iqiyi.pizza.reactnative

import android.app.Application
import android.util.Log
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.soloader.SoLoader
import com.iqiyi.pizza.reactnative.impl.PizzaOkHttpClientFactory
import com.iqiyi.pizza.reactnative.impl.PizzaReactLogger
import com.iqiyi.pizza.reactnative.impl.PizzaReactPackageProvider
import com.velreren.qyreact.baseline.services.SimpleService
import com.velreren.qyreact.core.QYReactEnv
import com.velreren.qyreact.exception.QYReactExceptionHandlerBaseImpl
import com.velreren.qyreact.modules.QYReactPackageManager
import com.velreren.qyreact.utils.QYReactChecker
import com.velreren.qyreact.utils.QYReactLog
import java.io.IOException

object ReactNativeInitializer {

    fun init(app: Application): Boolean {
        // When the check fails nothing is configured and false is returned.
        val isEnable = QYReactChecker.isEnable(app, "pizza_rn")
        if(!isEnable) {
            Log.e("QYReactBridge", "check isEnable false")
            return false
        }
        Log.i("QYReactBridge", "check isEnable pass")

        QYReactEnv.init(app)
        QYReactEnv.setExceptionHandler(QYReactExceptionHandlerBaseImpl())
        QYReactLog.setLogger(PizzaReactLogger())
        QYReactPackageManager.setProvider(PizzaReactPackageProvider())

        SimpleService.init(PizzaReactBaseLineBridge())
        OkHttpClientProvider.setOkHttpClientFactory(PizzaOkHttpClientFactory())

        // bundle 资源检查,下载；
        val thread = Thread(BundleCheckTask(app))
        // The bundle check runs on its own thread, so init returns without waiting for it.
        thread.start()

        // An IOException from SoLoader is only printed, and init still returns true.
        try {
            SoLoader.init(app, 0)
        } catch(ioe: IOException) {
            ioe.printStackTrace()
        }

        return true
    }

}
