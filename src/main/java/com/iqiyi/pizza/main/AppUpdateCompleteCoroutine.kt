/*
 * Finishes an update download: cancels the dialog, launches the installer with the file, clears
 * the downloading flag, and saves the version (empty when unknown) and the file size.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.computeSize
import java.io.File

internal fun AppUpdateController.onDownloadComplete(file: File?) {
    updateDialog?.cancel()
    launchInstaller(file)
    downloading = false
    PrefSettings.APP_UPDATE_LAST_DOWNLOAD_VERSION = updateInfo?.version ?: ""
    file?.let {
        PrefSettings.APP_UPDATE_LAST_FILE_SIZE = it.computeSize()
    }
}
