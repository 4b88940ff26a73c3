/*
 * Boots the passport SDK and its companion modules for the application, then prepares
 * login-related base data. init2 fills the global context holders, registers modules, opens
 * databases, initialises the SDK and image loader, and finally starts the config requests. A
 * main-thread coroutine then waits for the device fingerprint, applies it as the page tag and
 * loads categories. After that it either starts auto login or announces BASE_DATA_READY at once.
 * The broadcast and the contacts-uploaded flag are also sent when any step in that coroutine
 * throws, so waiting receivers still get the signal on failure.
 */
package com.iqiyi.pizza.login.adapter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.iqiyi.passportsdk.PassportApi
import com.iqiyi.passportsdk.PassportInit
import com.iqiyi.passportsdk.model.PsdkStatic
import com.iqiyi.pizza.app.PizzaAppLike
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.getProcessName
import com.iqiyi.pizza.util2.isMainProcess
import passport.core.PassportApi2
import kotlinx.coroutines.suspendCancellableCoroutine
import org.velreren.basecore.constant.ApplicationContext
import org.velreren.basecore.db.EndRegister
import org.velreren.basecore.imageloader.ImageLoader
import org.velreren.basecore.imageloader.ImageLoaderConfig
import org.velreren.context.QyContext
import org.velreren.video.module.ModuleRegisterfingerprint
import org.velreren.video.module.ModuleRegisterpassport
import org.velreren.video.module.ModuleRegisterpassport_extra
import org.velreren.video.module.client.ClientModule
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean
import org.velreren.video.module.icommunication.ModuleManager

object PizzaPassportManager {

    fun init2(application: Application) {
        // The global context holders are filled before any module, database or SDK setup below
        // runs.
        ApplicationContext.application = application
        QyContext.setAppContext(application)
        PsdkStatic.sAppContext = application

        registerModules(application)

        initDatabases(application)

        PassportInit.init(application)
        initImageLoader(application)

        requestPassportConfig(application)
    }

    private fun setupBaseData(application: Application) {
        // The observer is added before autoLogin is called, so a result notified during the call
        // still reaches it. It is removed again only when auto login does not start.
        val autoLoginCallback = AutoLoginCallback(application)
        PizzaManager.instance.addObserver(autoLoginCallback)
        // When autoLogin returns false, no auto login is under way, so the user is marked logged
        // out and base data is announced straight away.
        if (!PizzaManager.instance.autoLogin(context = application)) {
            // base data ready, send over `BaseDataReady` broadcast.
            Logger2.debug(PizzaAppLike::class.java, "base data ready, send base data ready broadcast")
            PizzaManager.instance.removeObserver(autoLoginCallback)
            PizzaManager.instance.setLoggedIn(false)
            LocalBroadcastManager.getInstance(application).sendBroadcast(Intent("com.iqiyi.pizza.action.BASE_DATA_READY"))
            PizzaManager.instance.setContactsUploaded(true)
        } else {
            // else wait for the callback notify from AutoLoginCallback
            Logger2.debug(PizzaAppLike::class.java, "start auto login")
        }
    }

    private fun initDatabases(application: Application) {
        PassportInit.initDB(application)
        EndRegister(application)
    }

    private fun registerModules(application: Application) {
        val packageName = application.packageName
        // Event routing is configured on the manager before either module manager is initialised
        // below.
        ModuleManager.getInstance().apply {
            setUseEventMetroForBiz(true)
        }

        org.velreren.video.module.v2.ModuleManager.init(application, application.getProcessName())
        ModuleManager.getInstance().registerLifecycle(application)
        ModuleManager.getInstance().init(application,
                application.packageName,
                application.isMainProcess(),
                5,
                true)

        // The passport, extra, fingerprint and client modules are registered only after the manager above
        // has been initialised.
        ModuleRegisterpassport.registerPassport(application, packageName)
        ModuleRegisterpassport_extra.registerPassportExtra(application, packageName)
        ModuleRegisterfingerprint.registerFingerprint(application, packageName)
        ModuleManager.getInstance().registerModule("client", ClientModule.get())
    }

    private fun requestPassportConfig(application: Application) {
        PassportApi.requestAndCacheIP()
        PassportApi.requestStrategy()
        PassportApi.requestAuthlist()
        PassportApi.requestEditInfoDes()
        // fetchFingerPrint suspends this main-thread coroutine until the fingerprint module calls
        // back. A reported failure is thrown here as a RuntimeException and lands in the catch.
        launchOnMain {
            try {
                fetchFingerPrint()?.let {
                    // A null fingerprint leaves the page tag unchanged.
                    PizzaManager.instance.setPageTag(it)
                }
                PizzaManager.instance.getCategoryLiveData(true)
                setupBaseData(application)
            } catch (e: Exception) {
                e.printStackTrace()
                LocalBroadcastManager.getInstance(application).sendBroadcast(Intent("com.iqiyi.pizza.action.BASE_DATA_READY"))
                PizzaManager.instance.setContactsUploaded(true)
            }
        }
    }

    private fun initImageLoader(context: Context) {
        ImageLoader.init(ImageLoaderConfig.ImageLoaderConfigBuilder(context).build())
    }

    /**
     * Suspends until PassportFingerPrintCallback resumes it. If the module never calls back, the
     * coroutine stays suspended unless it is cancelled.
     */
    private suspend fun fetchFingerPrint(): String? = suspendCancellableCoroutine {
        val fingerPrintBean = FingerPrintExBean(104)
        fingerPrintBean.context = PassportApi2.app()
        fingerPrintBean.callBack = PassportFingerPrintCallback(it)
        ModuleManager.getInstance().fingerPrintModule.getDataFromModule(fingerPrintBean)
    }
}
