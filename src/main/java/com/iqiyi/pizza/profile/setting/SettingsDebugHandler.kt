package com.iqiyi.pizza.profile.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.app.view.UpdateDialog
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class handles  the download, install and notice of develop package update.
 */
internal class SettingsDebugHandler(private var context: Context?) : FileDownloader.DownloadListener2 {

    // States of the APK to be downloaded.
    internal data class ApkInfo(val status: Int,
                                val totalLength: Long = 0,
                                var percentage: Int = 0,
                                val message: String = "",
                                val apk: File? = null)

    // APK to be downloaded.
    internal sealed class ApkSource(private val name: String, val url: String, var apkLength: Long = 0) {

        class DevelopSource : ApkSource(name = "develop",
                url = "ci.example:8080/mobile-android/develop/app.apk")

        class ReleaseSource : ApkSource(name = "release",
                url = "ci.example:8080/mobile-android/release/app.apk")

        companion object

    }

    companion object {

        // Available channels.
        private val CHANNELS = arrayOf("develop", "release")
    }

    // Used to download the APK.
    private var apkSource: ApkSource = ApkSource.DevelopSource()

    // Used to indicate whether there is a downloading task.
    private val isDownloading = AtomicBoolean(false)

    // Dialog that contains the information of update checking.
    private var checkingDialog: AlertDialog? = null

    // Dialog that contains the update information and the download progress.
    private var updateDialog: UpdateDialog? = null

    // Dialog that contains the information of error while checking version update info.
    private var errorDialog: AlertDialog? = null

    // Dialog that contains the message of the checking result.
    private var messageDialog: AlertDialog? = null

    // Holds the state of this task.
    private var apkInfo: ApkInfo = ApkInfo(0)

    // Count the number of clicks of the app icon.
    private var clickCount = 0

    /**
     * Case when the app icon is clicked.
     */
    internal fun onIconClicked() {

        // Ignore the online package.
        if (ChannelProperties.isOnlinePackage) {
            return
        }

        // Ignore when download the APK.
        if (isDownloading.get()) {
            return
        }

        ++ clickCount
        if (clickCount < 10) {
            return
        }

        handleState(ApkInfo(6))
        clickCount = 0
    }

    /**
     * Dismiss any dialog in case of memory leak.
     */
    fun dismissDialogs() {
        checkingDialog?.cancel()
        updateDialog?.cancel()
        errorDialog?.cancel()
        messageDialog?.cancel()
        context = null
    }

    /**
     * Handles the process of retrieving state info of the APK task.
     * @param state state info of the APK task.
     */
    internal fun handleState(state: ApkInfo) {
        when (state.status) {
            1 -> {
            context?.let { showCheckingDialog(it) }}
            2 -> {
            context?.let { showDevelopUpdateDialog(it) }}
            3 -> {
            context?.let { showMessageDialog(it, message = state.message) }}
            4 -> {
            updateDialogProgress(state.percentage)}
            5 -> {
                context?.let { showInstallDialog(it, apk = state.apk) }}
            6 -> {
                context?.let { showChannelPicker(it) }}
        }
        apkInfo = state
    }

    /**
     * Downloads the APK file from server.
     */
    private fun downloadApk() {
        handleState(ApkInfo(4))
        isDownloading.set(true)
        val updateDir = AppDirectories.getUpdateDir(AppContext.sharedInstance)
        if (updateDir == null) {
            isDownloading.set(false)
            return
        }
        updateDir.let {
              FileDownloader.download("http://${apkSource.url}", it.absolutePath, "pizza.apk", this)
        }
    }

    /**
     * Confirm the downloads and starts the downloading task.
     */
    internal fun startDownload() {
        downloadApk()
    }

    /**
     * Shows a dialog indicating that the update info is under checking.
     */
    private fun showCheckingDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage("正在检查新版本...")
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        checkingDialog = dialog
    }

    /**
     * Show update dialog.
     */
    private fun showDevelopUpdateDialog(context: Context) {
        checkingDialog?.cancel()
        val dialog = UpdateDialog(context,
                version = "2.7.1",
                content = "开发版本有更新",
                positiveAction = { startDownload() },
                negativeAction = {})
        dialog.show()
        updateDialog = dialog
    }

    override fun onCancelled(file: File) {
    }

    /**
     * Download progress for every new block is called.
     * @param filename  file name.
     * @param percentage Download percentage of the file.
     */
    override fun onProgress(filename: String?, percentage: Int) {
    launchWithContext(mainDispatcher()){handleState(ApkInfo(4, percentage = percentage))}
    }

    /**
     * The download completed and starts installing process.
     */
    override fun onSuccess(file: File) {
        launchWithContext(mainDispatcher()){handleState(ApkInfo(5, apk = file))}
        isDownloading.set(false)
        apkSource.apkLength
            .takeIf { it > 0 }
            ?.let { PrefSettings.APK_FILE_LEN = it }
    }

    override fun onFailed(file: File?) {
        launchWithContext(mainDispatcher()){handleState(ApkInfo(3, message = "更新受网络环境的影响, 请稍后再试。"))}
        isDownloading.set(false)
    }

    /**
     * Show a dialog with the message of the checking result.
     * @param message Text of the indicated message.
     */
    private fun showMessageDialog(context: Context, message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setPositiveButton("好的", null)
        val dialog = builder.create()
        dialog.show()
        messageDialog = dialog
    }

    /**
     * Updates the progress of the update dialog.
     * @param percentage Download percentage of the file.
     */
    private fun updateDialogProgress(percentage: Int) {
        updateDialog?.setProgress2(percentage)
    }
    /**
     * Shows an installation dialog indicating that the download is complete.
     * @param apk File of the completed download.
     */
    private fun showInstallDialog(context: Context,
                                  apk: File?) {
        updateDialog?.setState(UpdateDialog.UpdateState.INSTALL)
        updateDialog?.setInstallAction {
            if (apk == null) throw NullPointerException()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
            context.startActivity(intent)
        }
    }

    /**
     * Show channel picker dialog.
     */
    private fun showChannelPicker(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setItems(CHANNELS, { _, which -> checkAsync(channel = CHANNELS[which]) })
        builder.show()
    }

    /**
     * Check whether there is a update info on the server.
     */
    private fun checkAsync(channel: String) = launchWithContext {
        apkSource = if (channel == "release") {
            ApkSource.ReleaseSource()
        } else ApkSource.DevelopSource()
        val result = kotlin.runCatching {
            val response = OkHttpClient().newCall(Request.Builder()
                    .url("http://${apkSource.url}")
                    .head()
                    .build()).execute()
            apkSource.apkLength = response.header("Content-Length")?.toLongOrNull() ?: 0L
            return@runCatching response
        }
        result.exceptionOrNull()?.let { Logger2.warn(SettingsDebugHandler::class.java, "tryOrNull", it) }
        val response = result.getOrNull()
        val state = if (response == null || !response.isSuccessful) {
            ApkInfo(3, message = "请求失败，请稍后再试。")
        } else {
            if (apkSource.apkLength != PrefSettings.APK_FILE_LEN) {
                ApkInfo(2, totalLength = apkSource.apkLength)
            } else ApkInfo(3, message = "暂时没有新版本。")
        }
        launchOnMain { handleState(state) }
    }
}
