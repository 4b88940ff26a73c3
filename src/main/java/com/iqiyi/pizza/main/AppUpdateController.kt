/*
 * Drives the in-app update flow. show builds and displays an update dialog for the given
 * UpdateInfo. If the stored last-download version matches and the cached APK's size equals the
 * stored size, it switches the dialog straight to install. startDownload hands the update URL to
 * FileDownloader with this object as listener, and each progress, cancel, failure and success
 * callback is re-posted to the main thread. Context, info, dialog and download state live in
 * mutable fields shared across these calls, so show must run first for setDismissAction and
 * startDownload to have a dialog and a URL.
 */
package com.iqiyi.pizza.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.app.view.UpdateDialog
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.computeSize
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.runSafe
import java.io.File

class AppUpdateController internal constructor() : FileDownloader.DownloadListener2 {
    internal var appContext: Context? = null
    internal var updateInfo: UpdateInfo? = null
    internal var updateDialog: UpdateDialog? = null
    internal var downloadId: Long = 0L
    internal var downloading: Boolean = false

    companion object {
        /**
         * One shared controller, built on first access under a lock by
         * AppUpdateControllerProvider.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, AppUpdateControllerProvider)
    }

    fun show(context: Context, info: UpdateInfo?) {
        updateInfo = info
        this.appContext = context
        updateDialog = UpdateDialog(context, updateInfo?.version
                ?: "", updateInfo?.log ?: "", AppUpdateRefreshAction(this), ConditionalReleaseAction(this))
        updateDialog?.show()
        if (updateInfo?.version == PrefSettings.APP_UPDATE_LAST_DOWNLOAD_VERSION) {
            val dir = AppDirectories.getUpdateDir(AppContext.sharedInstance)
            // Uses the same directory and file name that startDownload writes to, so an earlier
            // download of this version is found here.
            val file = File(dir?.absolutePath, "pizza_release.apk")
            // A file whose size differs from the stored size is not offered for install, and the
            // dialog keeps its initial state.
            if (isApkComplete(file)) {
                updateDialog?.setState(UpdateDialog.UpdateState.INSTALL)
                updateDialog?.setInstallAction(ExportFileAction(this, file))
            }
        }
    }

    fun setDismissAction(action: () -> Unit) {
        // Does nothing if show has not yet created a dialog.
        updateDialog?.setOnCancelListener(CancelListenerAdapter(action))
    }

    internal fun startDownload() {
        downloading = true
        AppDirectories.getUpdateDir(AppContext.sharedInstance)?.let {
            downloadId = FileDownloader.download(updateInfo?.url, it.absolutePath, "pizza_release.apk", this)
        }
    }


    override fun onProgress(fileName: String?, progress: Int) {
        launchOnMain {
            onDownloading(progress)
        }
    }

    override fun onCancelled(file: File?) {
        launchOnMain {
            appContext?.let {
                AndroidUtils.showToastWithGravity(it, AppContext.sharedInstance.getString(R.string.app_download_abort))
            }
        }
    }

    override fun onFailed(file: File?) {
        // The failed file is deleted and downloading is cleared on the calling thread, before the
        // main-thread failure UI runs.
        runSafe { file?.delete() }
        downloading = false
        launchOnMain {
            onDownloadFailure()
        }
    }

    override fun onSuccess(file: File?) {
        launchOnMain {
            onDownloadComplete(file)
        }
    }

    private fun isApkComplete(file: File) = file.computeSize() == PrefSettings.APP_UPDATE_LAST_FILE_SIZE

    internal fun launchInstaller(file: File?) {
        AppContext.sharedInstance.applicationContext?.let {
            it.startActivity(Intent(Intent.ACTION_VIEW).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // file!! throws NullPointerException when launchInstaller is called with null.
                setDataAndType(Uri.fromFile(file!!), "application/vnd.android.package-archive")
            })
        }
    }
}
