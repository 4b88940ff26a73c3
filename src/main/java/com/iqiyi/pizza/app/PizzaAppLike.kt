/*
 * Application delegate loaded by Tinker. It keeps a static instance set in onBaseContextAttached,
 * and in onCreate it runs the app's startup sequence only in the main process, while the hotfix
 * install runs in every process. The sequence sets up channel properties, passport, networking and
 * pingback, payment bridges, cloud logging, sharing, the editor, crash capture, push and activity
 * tracking. Order matters: the AppContext object wraps getInstance().application, so it needs
 * onBaseContextAttached to have run first. The memory callbacks pass trim requests on to Glide.
 */
package com.iqiyi.pizza.app

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.StrictMode
import android.support.multidex.MultiDex
import android.view.TextureView
import com.bumptech.glide.Glide
import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.EventSubscriberIndex
import com.iqiyi.pizza.app.share.ShareDebugLogger
import com.iqiyi.pizza.app.share.ShareImageLoader
import com.iqiyi.pizza.app.share.ShareToastImpl
import com.iqiyi.pizza.app.share.NoOpPingback
import com.iqiyi.pizza.app.hotfix.HotfixManager
import com.iqiyi.pizza.app.view.swipebacklayout.BGASwipeBackHelper
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arsdk.camera.ARCameraPresenter
import com.iqiyi.pizza.crash.CrashManager
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.editdata.EditDataCenter
import com.iqiyi.pizza.log.LogConfig
import com.iqiyi.pizza.log.LogManager
import com.iqiyi.pizza.log.UploadUrlFilter
import com.iqiyi.pizza.login.adapter.PizzaPassportManager
import com.iqiyi.pizza.pingback.PingbackParameterDelegate
import com.iqiyi.pizza.pushclick.PushClickHandler
import com.iqiyi.pizza.reactnative.ReactNativeInitializer
import com.iqiyi.pizza.repository.NotificationRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.ext.getExternalLogDir
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.RomDetector
import com.iqiyi.pizza.util2.isMainProcess
import com.iqiyi.pizza.videoedit.EditorPlayerController
import com.velreren.net.adapter.NetworkManager
import com.velreren.qptimize.QptimizeInit
import com.velreren.qyuploader.net.ServerAddr
import com.velreren.security.fingerprint.impl.FpAsyncImpl
import com.velreren.security.fingerprint.impl.FpDebulogImpl
import com.velreren.security.fingerprint.impl.FpSpImpl
import com.velreren.security.fingerprint.utils.FingerPrintOuterUtils
import com.velreren.security.fingerprint.wrapper.FingerPrintDelegate
import com.velreren.security.fingerprint.wrapper.FpConfigure
import com.velreren.security.fingerprint.wrapper.info.FpDeviceInfoImpl
import com.velreren.share.ShareConfigure
import com.velreren.share.delegate.ShareDelegate
import com.squareup.leakcanary.LeakCanary
import com.tencent.tinker.entry.DefaultApplicationLike
import lib.base.plus.core.PlusManager
import com.iqiyi.finance.external.QYFinanceExternalManager
import com.iqiyi.finance.external.api.QYFinanceExternalConfiguration
import com.iqiyi.frame.IQYPayBaseInterfaceImpl
import com.iqiyi.frame.IQYPayPingbackInterfaceImpl
import lib.base.plus.core.config.PlusConfigBuilder
import app.passport.bridge.PassportBridge
import app.passport.bridge.PassportInfoBridge
import passport.core.PassportUtils
import network.adapter.okhttp.OkHttpInitiator
import network.adapter.okhttp.OkHttpNetwork
import java.io.File
import org.velreren.android.network.share.ipv6.QYIPv6Manager
import org.velreren.android.pingback.PingbackInitializer
import org.velreren.android.pingback.PingbackManager
import org.velreren.baseline.adapter.QYNetworkInitiator
import org.velreren.baseline.adapter.QYNetworkOperator

class PizzaAppLike(
        application: Application,
        tinkerFlags: Int,
        tinkerLoadVerifyFlag: Boolean,
        applicationStartElapsedTime: Long,
        applicationStartMillisTime: Long,
        tinkerResultIntent: Intent) :
        DefaultApplicationLike(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent) {

    companion object {

        /**
         * Log 中的 Tag
         */
        private const val TAG = "PizzaApp"

        /**
         * PizzaApplike 的唯一实例，在 [onBaseContextAttached] 中初始化，[PizzaAppLike] 实例会在 TinkerLoader 中
         * 被实例化，因此能够保证单例。
         */
        private lateinit var instance: PizzaAppLike

        /**
         * 返回 [PizzaAppLike] 的单例。不可过早调用
         */
        fun getInstance(): PizzaAppLike = instance
    }

    override fun onBaseContextAttached(base: Context?) {
        Logger2.debug(PizzaAppLike::class.java, "onBaseContextAttached")
        super.onBaseContextAttached(base)
        // Until this runs, getInstance and AppContext throw an uninitialized-property error,
        // because instance is lateinit.
        instance = this
        // Installs the secondary dex files from the base context so classes outside the primary
        // dex can load.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.debug(PizzaAppLike::class.java, "onCreate")

        // Everything in this block runs in the main process alone; other processes only reach
        // HotfixManager.install below.
        if (application.isMainProcess()) {
            // recordElapsedStart comes first and submitAppStartReport comes near the end, so the
            // two bracket most of the initialisation.
            StatisticsReporter.recordElapsedStart()
            initLeakCanary()
            EventBusHelper.postSticky(EventSubscriberIndex())

            // This is the first use of AppContext here, whose construction reads
            // getInstance().application.
            ChannelProperties.instance.init(AppContext)
            PizzaPassportManager.init2(application)
            initPingbackManager()
            // initPingbackManager and initNetWork both pass an initiator and an operator to
            // NetworkManager.getInstance() and call init on it; this one runs second.
            initNetWork(application)
            initPlus()
            initCloudLog()
            initROM()
            LogManager.uploadAllTypes(application)
            // From Android N on, this replaces the default VM policy with one built from an empty
            // builder, which enables no checks and so drops the file URI exposure check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())
            }
            PizzaManager.instance.init(application)
            // Logging is off for online packages and on for every other channel.
            Logger2.setEnabled(!ChannelProperties.isOnlinePackage)
            initShare()
            initNle()
            initXCrash()
            initPush()
            readyAppBaseData()
            StatisticsReporter.submitAppStartReport()
            BGASwipeBackHelper.init(application, listOf(TextureView::class.java))
            application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker)
            initEditData()
            QptimizeInit.init(application);
            PizzaManager.instance.serActive(ReactNativeInitializer.init(application))
        }
        // Runs in every process, after the main-process block.
        HotfixManager.install()
    }

    /**
     * Registers the pizza and oven hosts with UploadUrlFilter, then starts LogManager with a
     * LogConfig tagged Pizza that saves under the external log directory for seven log types.
     * onCreate calls this before LogManager.uploadAllTypes.
     */
    private fun initCloudLog() {
        UploadUrlFilter.addHost(ServerEnvironment.pizzaBaseUrl)
        UploadUrlFilter.addHost(ServerAddr.getOvenBaseUrl())
        val uploadBaseUrl = ServerEnvironment.logUploadUrl
        val saveDir = application.getExternalLogDir().absolutePath
        // The user id is read once, after PizzaPassportManager.init2, and fixed into the config
        // passed to LogManager.
        val uid = PassportUtils.getUserId()
        val qyId = DeviceInfoHelper.getQiyiId()
        val deviceModel = DeviceInfoHelper.getFilteredDeviceModel()
        val logTypes = listOf("Main", "Publish", "Puma", "Camera", "Edit", "Debug", "Patch")
        val config = LogConfig("Pizza", uploadBaseUrl, saveDir, uid, qyId, deviceModel, logTypes)
        LogManager.start(config)
    }

    private fun initEditData() {
        launchOnMain {
            // 预加载编辑器的素材信息
            EditDataCenter.instance.loadEditData(application)
        }
    }

    private fun initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }
        LeakCanary.install(application)
    }

    /**
     * Gives the OkHttp initiator the IPv6 manager as its DNS, with fallback to IPv4 and the
     * manager's listener and timeout. It then initialises the initiator, passes it to
     * NetworkManager, and resets the IPv6 manager last.
     */
    private fun initNetWork(context: Context) {
        // 开启ipv6
        val qyipv6Manager = QYIPv6Manager(context)
        val baseNetwork = OkHttpInitiator()
        baseNetwork.ipv6Dns(qyipv6Manager)
        baseNetwork.ipv6AutoFallbackV4(true)
        baseNetwork.ipv6ConnectionListener(qyipv6Manager.connectListener)
        baseNetwork.ipv6SetConnTimeout(qyipv6Manager.configValue)
        baseNetwork.init(context)
        // baseNetwork.client is read only after baseNetwork.init(context) has run.
        NetworkManager.getInstance().networkOperate(OkHttpNetwork(baseNetwork.client)).networkInit(baseNetwork).init(context)
        qyipv6Manager.reset()
    }

    private fun initNle() {
        ARCameraPresenter.initLibrary()
        EditorPlayerController.configure(application, DeviceInfoHelper.getQiyiId(), "02023651010000000000")
    }

    private fun initPingbackManager() {
        // handlerThread holds a QYNetworkInitiator.Builder, set to cache under net_cache in the
        // app cache directory with pool sizes 4 and 8.
        val handlerThread = QYNetworkInitiator.Builder()
        val cache = File(application.cacheDir, "net_cache")
        handlerThread.setCacheDir(cache).setPoolSize(4, 8)
        NetworkManager.getInstance().networkInit(handlerThread.build()).networkOperate(QYNetworkOperator()).init(application)
        // The same package string is used both as the initializer's key and as the default biz key
        // set below.
        PingbackInitializer(application, "com.iqiyi.pizza", PingbackParameterDelegate())
                .setDebugEnabled(BuildConfig.PIZZA_DEBUG)
                .setQosEnabled(true)
                .setCloudControlEnabled(false)
                .initialize()
        PingbackManager.setDefaultBizKey("com.iqiyi.pizza")
        PingbackManager.start2()

        // The fingerprint delegate gets its device-info, async-post, storage and log
        // implementations before FingerPrintOuterUtils.init runs.
        val fpConfigure = FpConfigure.Builder()
            .fpDeviceInfo(FpDeviceInfoImpl())
            .asyncPost(FpAsyncImpl())
            .fingerPrintSp(FpSpImpl())
            .fingerPrintLog(FpDebulogImpl())
            .build()
        FingerPrintDelegate.getInstance().setFpConfig(application, fpConfigure)
        FingerPrintOuterUtils.init(application, null)
    }

    private fun initPlus() {
        val builder = PlusConfigBuilder()
        builder.addBridge(PassportBridge())
        builder.addBridge(PassportInfoBridge())
        PlusManager.getInstance().init(application, builder)
        QYFinanceExternalManager.getInstance().init(application, QYFinanceExternalConfiguration.Builder()
            .setIQYFBaseInterface(IQYPayBaseInterfaceImpl())
            .setIQYFPingbackInterface(IQYPayPingbackInterfaceImpl())
            .build())
    }

    private fun initPush() {
        PushClickHandler.init(application)
    }

    /**
     * Detection runs inside the launchWithContext block instead of directly in onCreate.
     */
    private fun initROM() = launchWithContext {
        RomDetector.detectRom()
    }

    private fun initShare() {
        val builder = ShareConfigure.Builder()

        // Debug, toast, image loading and pingback use the app's own implementations, with
        // pingback being NoOpPingback; the result goes to the ShareDelegate singleton.
        val configure =
            builder.debug(ShareDebugLogger())
                .toast(ShareToastImpl())
                .imageLoader(ShareImageLoader())
                .pingback(NoOpPingback())
                .qqKey("YOUR_QQ_APP_ID")
                .weChatKey("YOUR_WECHAT_APP_ID")
                .sinaKey("YOUR_WEIBO_APP_KEY")
                .sinaRredirectUrl("https://api.weibo.com/oauth2/default.html")
                .sinaScope("").build()

        ShareDelegate.getInstance().config(configure)
    }

    private fun initUserTacker() {
        // The new CurrentUserTracker is not kept in a field here.
        CurrentUserTracker(this)
    }

    private fun initXCrash() {
        CrashManager.init(application)
    }

    /**
     * 启动之后所需要的基础数据信息
     */
    private fun readyAppBaseData() {
        initUserTacker()
    }

    internal fun signInKepler(userInfo: UserInfo) {
        // The login response's user id and cookie_qencry go to NotificationRepository.login;
        // signOutKepler calls release on the same repository.
        val loginResp = userInfo.loginResponse
        NotificationRepository.login(loginResp.userId, loginResp.cookie_qencry)
    }

    internal fun signOutKepler() {
        NotificationRepository.release()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Drops Glide's whole memory cache when the system reports low memory.
        Glide.get(application).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // When the UI is hidden, the whole cache is cleared; any other level goes straight to
        // Glide, so TRIM_MEMORY_RUNNING_LOW, for example, reaches trimMemory unchanged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(application).clearMemory()
        } else {
            Glide.get(application).trimMemory(level)
        }
    }
}
