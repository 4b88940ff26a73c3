/*
 * Sets up hot patching for the app on top of Tinker through the QYHotfix builder, and receives
 * Tinker's patch-load callbacks by acting as the load reporter itself. init drives the setup: it
 * builds the configuration, installs it, registers the object as the console listener and then
 * asks for a patch update. Every load-reporter override first defers to the base reporter and then
 * logs its arguments as a JSON-like block. onLoadResult also passes the last patch version to
 * XCrashBridge when the load code is zero. testLocalPatch feeds a fixed file from external storage
 * straight to TinkerInstaller.
 */
package com.iqiyi.pizza.app.hotfix

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.PizzaAppLike
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.depends.xcrash.XCrashBridge
import com.iqiyi.pizza.utils.DeviceHelper
import com.iqiyi.pizza.utils.debug
import com.velreren.qyhotfix.QYHotfix
import com.velreren.qyhotfix.QYTinkerManager
import com.velreren.qyhotfix.debug.TinkerConsole
import com.velreren.qyhotfix.manager.PatchManager
import com.velreren.qyhotfix.tinker.PatchLoadReporterEx
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.tinker.TinkerInstaller
import java.io.File

/**
 * The object is built with the application context, which it hands to the reporter base class, so
 * lint flags a static Context field; the annotation silences that warning.
 */
@SuppressLint("StaticFieldLeak")
object PizzaPatchManager: PatchLoadReporterEx(AppContext as Context), TinkerConsole.OnConsoleChangeListener {

    /**
     * Set before installing so that repeated init calls return early. It stays false while no
     * device id is available, which lets a later init call retry.
     */
    private var installed = false

    fun init() {
        val qyid = DeviceHelper.getDeviceId()
        if (installed || qyid.isEmpty()) {
            return
        }
        installed = true
        // Passing this object as loadReporter routes Tinker's load events to the overrides below.
        // The other builder values are fixed strings, build flags and the channel key.
        val hotfix = QYHotfix.Builder(PizzaAppLike.getInstance() as ApplicationLike)
                .appK(ChannelProperties.getChannelKey())
                .platformId("11121")
                .qyid(qyid)
                .patchUrl(ServerEnvironment.patchUrl + "/hotfix/common")
                .p1("2_22_270")
                .type("CNT")
                .appV("2.4.5")
                .isDebug(BuildConfig.PIZZA_DEBUG)// 是否测试包
                .secureP("GPhone")
                .loadReporter(this)// 自定义加载用户反馈服务
                .resultService(PizzaPatchResultService::class.java)// 自定义合成后的用户反馈服务
                .build()
        QYTinkerManager.install(PizzaAppLike.getInstance() as ApplicationLike, hotfix)
        // Console output from the hotfix library arrives in onConsoleChange, which only logs it.
        TinkerConsole.setOnConsoleChangeListener(this)
        debug(this.javaClass, "QYTinkerManager installed")
        // installed is already true at this point, so the update request always goes out once
        // setup finishes.
        updatePatchIfInstalled()
    }

    private fun updatePatchIfInstalled() {
        if (installed) {
            QYTinkerManager.updatePatch(true, null)
        }
    }

    /**
     * Hands TinkerInstaller a fixed patch_signed.apk path at the external storage root instead of
     * a downloaded patch, so the file must already exist there.
     */
    fun testLocalPatch() {
        TinkerInstaller.onReceiveUpgradePatch(AppContext as Context, Environment.getExternalStorageDirectory().absolutePath + "/patch_signed.apk")
    }

    override fun onLoadException(e: Throwable?, errorCode: Int) {
        // Each override calls super first so the base reporter keeps its own handling, then logs.
        // trimMargin strips everything up to each leading pipe, which leaves a multi-line
        // JSON-like block.
        super.onLoadException(e, errorCode)
        debug(this.javaClass, """onLoadException{
            |"e":"$e",
            |"errorCode":"$errorCode"
            |}""".trimMargin())
    }

    override fun onLoadPackageCheckFail(patchFile: File?, errorCode: Int) {
        super.onLoadPackageCheckFail(patchFile, errorCode)
        debug(this.javaClass, """onLoadPackageCheckFail{
            |"patchFile":"$patchFile",
            |"errorCode":"$errorCode"
            |}""".trimMargin())
    }

    override fun onLoadInterpret(type: Int, e: Throwable?) {
        super.onLoadInterpret(type, e)
        debug(this.javaClass, """onLoadInterpret{
            |"type":"$type",
            |"e":"$e"
            |}""".trimMargin())
    }

    override fun onLoadPatchListenerReceiveFail(patchFile: File?, errorCode: Int) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode)
        debug(this.javaClass, """onLoadPatchListenerReceiveFail{
            |"patchFile":"$patchFile",
            |"errorCode":"$errorCode"
            |}""".trimMargin())
    }

    override fun onLoadFileNotFound(file: File?, fileType: Int, isDirectory: Boolean) {
        super.onLoadFileNotFound(file, fileType, isDirectory)
        debug(this.javaClass, """onLoadFileNotFound{
            |"file":"$file",
            |"fileType":"$fileType",
            |"isDirectory":"$isDirectory"
            |}""".trimMargin())
    }

    override fun onLoadPatchVersionChanged(oldVersion: String?, newVersion: String?, patchDirectoryFile: File?, currentPatchName: String?) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName)
        debug(this.javaClass, """onLoadPatchVersionChanged{
            |"oldVersion":"$oldVersion",
            |"newVersion":"$newVersion",
            |"patchDirectoryFile":"$patchDirectoryFile",
            |"currentPatchName":"$currentPatchName"
            |}""".trimMargin())
    }

    override fun onLoadResult(patchDirectory: File?, loadCode: Int, cost: Long) {
        super.onLoadResult(patchDirectory, loadCode, cost)
        debug(this.javaClass, """onLoadResult{
            |"patchDirectory":"$patchDirectory",
            |"loadCode":"$loadCode",
            |"cost":"$cost"
            |}""".trimMargin())
        // Only a zero load code passes the last patch version to XCrashBridge; any other code is
        // only logged.
        if (loadCode == 0) {
            XCrashBridge.setPatchVersion(PatchManager.getLastPatchVersion())
        }
    }

    override fun onLoadPatchInfoCorrupted(oldVersion: String?, newVersion: String?, patchInfoFile: File?) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile)
        debug(this.javaClass, """onLoadPatchInfoCorrupted{
            |"oldVersion":"$oldVersion",
            |"newVersion":"$newVersion",
            |"patchInfoFile":"$patchInfoFile"
            |}""".trimMargin())
    }

    override fun onLoadFileMd5Mismatch(file: File?, fileType: Int) {
        super.onLoadFileMd5Mismatch(file, fileType)
        debug(this.javaClass, """onLoadFileMd5Mismatch{
            |"file":"$file",
            |"fileType":"$fileType"
            |}""".trimMargin())
    }

    /**
     * This is not a load callback: it comes from the TinkerConsole registration in init and only
     * writes the text to the debug log.
     */
    override fun onConsoleChange(consoleLog: String?) {
        debug(this.javaClass, """onConsoleChange{
            |"consoleLog":"$consoleLog"
            |}""".trimMargin())
    }
}
