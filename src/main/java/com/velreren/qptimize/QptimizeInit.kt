/*
 * Sets up the experiment client at app start. init stores the Application, registers a new
 * instance in the holder, then starts lazyInit on a background thread. The instance reports the
 * device id, and in userInit builds a config with itself as callback, a raw experiment resource,
 * debug off and fixed version values; sync success or failure is only logged.
 */
package com.velreren.qptimize

import android.app.Application
import android.content.Context
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2
import com.velreren.qptimize.callback.QptimizeCallback
import com.velreren.qptimize.constant.ApplicationContext
import com.velreren.qptimize.initialize.QptimizeConfig
import com.velreren.qptimize.initialize.QptimizeInitializer
import com.velreren.qptimize.initialize.QptimizeInitializerHolder
import com.velreren.qptimize.initialize.QptimizeLazyInitializer
import kotlin.concurrent.thread

class QptimizeInit private constructor(context: Context) : QptimizeInitializer(), QptimizeCallback {

    /**
     * Device id comes from DeviceInfoHelper's qiyi id and may be null.
     */
    override fun getDeviceId(): String? {
        return DeviceInfoHelper.instance.getQiyiId()
    }

    /**
     * 配置实验参数
     *
     */
    override fun userInit() {
        QptimizeConfig.Builder()
            .setQptimizeCallback(this)
            .setExperimentConfigRes(com.iqiyi.pizza.R.raw.abtest_experiments)
            .setDebug(false)
            .setAppVersionName("1.0")
            .setAppVersionCode(1)
            .setP1("2_22_270")
            .config()

    }

    override fun onSuccess() {
        Logger2.info(QptimizeInit::class.java, "onSuccess")
    }

    override fun onFailure() {
        Logger2.info(QptimizeInit::class.java, "onFailure")
    }

    init {
        // 此处务必使用Application context，否则永远不会被回收！！！
        setContext(context)
    }


    companion object {
        /**
         * 初始化 Qptimize
         *
         * @param app Application
         */
        fun init(app: Application) {
            ApplicationContext.app = app
            // Assigned before the thread is started, so lazyInit runs only after this initializer
            // is in place.
            QptimizeInitializerHolder.initializer =
                QptimizeInit(
                    app.applicationContext
                )
            //在后台线程中拉取数据
            thread(name = "QptimizeInit") {
                QptimizeLazyInitializer.lazyInit()
            }
        }
    }

}
