package com.iqiyi.pizza.app.hotfix

import android.annotation.SuppressLint
import com.iqiyi.pizza.BooleanConstants
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.PizzaAppLike
import com.iqiyi.pizza.crash.CrashManager
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2
import com.velreren.qyhotfix.QYHotfix
import com.velreren.qyhotfix.QYTinkerManager
import com.velreren.qyhotfix.debug.TinkerConsole
import com.velreren.qyhotfix.manager.PatchManager
import com.velreren.qyhotfix.tinker.PatchLoadReporterEx
import java.io.File

/**
 * The object keeps the app context given to its superclass for the whole process lifetime.
 */
@SuppressLint("StaticFieldLeak")
object HotfixManager : PatchLoadReporterEx(AppContext.sharedInstance), TinkerConsole.OnConsoleChangeListener {

    /**
     * Set once by install(); later install() calls return at once, and applyPatchUpdate() does
     * nothing until it is set.
     */
    private var installed = false

    /**
     * Asks for a patch update only after install() has set up QYTinkerManager.
     */
    private fun applyPatchUpdate() {
        if (!installed) {
            return
        }
        QYTinkerManager.updatePatch(true, null)
    }

    fun install() {
        val qiyiId = DeviceInfoHelper.qiyiId
        // An empty qiyiId returns without setting installed, so a later call can still install
        // once the id is available.
        if (installed || qiyiId.isEmpty()) {
            return
        }
        // Set before building, so a second call made while this one runs returns early instead of
        // installing again.
        installed = true
        val hotfix = QYHotfix.Builder(PizzaAppLike.getInstance())
                .appK(ChannelProperties.channelKey)
                .platformId("11121")
                .qyid(qiyiId)
                .patchUrl(ServerEnvironment.getPatchUrl() + "/hotfix/common")
                .p1("2_22_270")
                .type("CNT")
                .appV("2.7.1")
                .isDebug(BooleanConstants.isDebug)
                .secureP("GPhone")
                .loadReporter(this)
                .resultService(PizzaPatchResultService::class.java)
                .build()

        // Installs first. The console listener and the update request below rely on the manager
        // being set up.
        QYTinkerManager.install(PizzaAppLike.getInstance(), hotfix)
        TinkerConsole.setOnConsoleChangeListener(this)
        Logger2.debug(HotfixManager::class.java, "QYTinkerManager installed")

        // Runs last because it checks installed, which is set above.
        applyPatchUpdate()
    }

    override fun onConsoleChange(consoleLog: String?) {
        Logger2.debug(HotfixManager::class.java, """onConsoleChange{
            |"consoleLog":"$consoleLog"
            |}""".trimMargin())
    }

    /**
     * Each load callback calls super first to keep the default reporting, then adds a debug log.
     */
    override fun onLoadException(e: Throwable?, errorCode: Int) {
        super.onLoadException(e, errorCode)
        Logger2.debug(HotfixManager::class.java, """onLoadException{
            |"e":"$e",
            |"errorCode":"$errorCode"
            |}""".trimMargin())
    }

    override fun onLoadFileMd5Mismatch(file: File?, fileType: Int) {
        super.onLoadFileMd5Mismatch(file, fileType)
        Logger2.debug(HotfixManager::class.java, """onLoadFileMd5Mismatch{
            |"file":"$file",
            |"fileType":"$fileType"
            |}""".trimMargin())
    }

    override fun onLoadFileNotFound(file: File?, fileType: Int, isDirectory: Boolean) {
        super.onLoadFileNotFound(file, fileType, isDirectory)
        Logger2.debug(HotfixManager::class.java, """onLoadFileNotFound{
            |"file":"$file",
            |"fileType":"$fileType",
            |"isDirectory":"$isDirectory"
            |}""".trimMargin())
    }

    override fun onLoadInterpret(type: Int, e: Throwable?) {
        super.onLoadInterpret(type, e)
        Logger2.debug(HotfixManager::class.java, """onLoadInterpret{
            |"type":"$type",
            |"e":"$e"
            |}""".trimMargin())
    }

    override fun onLoadPackageCheckFail(patchFile: File?, errorCode: Int) {
        super.onLoadPackageCheckFail(patchFile, errorCode)
        Logger2.debug(HotfixManager::class.java, """onLoadPackageCheckFail{
            |"patchFile":"$patchFile",
            |"errorCode":"$errorCode"
            |}""".trimMargin())
    }

    override fun onLoadPatchInfoCorrupted(oldVersion: String?, newVersion: String?, patchInfoFile: File?) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile)
        Logger2.debug(HotfixManager::class.java, """onLoadPatchInfoCorrupted{
            |"oldVersion":"$oldVersion",
            |"newVersion":"$newVersion",
            |"patchInfoFile":"$patchInfoFile"
            |}""".trimMargin())
    }

    override fun onLoadPatchListenerReceiveFail(patchFile: File?, errorCode: Int) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode)
        Logger2.debug(HotfixManager::class.java, """onLoadPatchListenerReceiveFail{
            |"patchFile":"$patchFile",
            |"errorCode":"$errorCode"
            |}""".trimMargin())
    }

    override fun onLoadPatchVersionChanged(oldVersion: String?, newVersion: String?, patchDirectoryFile: File?, currentPatchName: String?) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName)
        Logger2.debug(HotfixManager::class.java, """onLoadPatchVersionChanged{
            |"oldVersion":"$oldVersion",
            |"newVersion":"$newVersion",
            |"patchDirectoryFile":"$patchDirectoryFile",
            |"currentPatchName":"$currentPatchName"
            |}""".trimMargin())
    }

    override fun onLoadResult(patchDirectory: File?, loadCode: Int, cost: Long) {
        super.onLoadResult(patchDirectory, loadCode, cost)
        Logger2.debug(HotfixManager::class.java, """onLoadResult{
            |"patchDirectory":"$patchDirectory",
            |"loadCode":"$loadCode",
            |"cost":"$cost"
            |}""".trimMargin())
        // patch loaded: record its version
        if (loadCode == 0) {
            // Recorded only on a load code of 0, so the crash reports carry the loaded patch
            // version.
            val patchVersion = PatchManager.getLastPatchVersion()
            CrashManager.setPatchVersion(patchVersion)
        }
    }
}
