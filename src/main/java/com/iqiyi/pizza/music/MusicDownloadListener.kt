/*
 * Receives download callbacks and turns them into controller state changes and coroutines run on
 * the main dispatcher. Progress keeps the scheduled use task active, while success and failure
 * both stop it and clear the downloading flag. A downloaded file is moved into the music
 * directory. It is then handed to the download callback when a request is pending, or recorded as
 * cached otherwise.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.MediaFileUtils as LocalFileChecker
import com.iqiyi.pizza.util2.Logger2
import java.io.File

class MusicDownloadListener(internal val controller: MusicViewController) : FileDownloader.DownloadListener2 {

    override fun onProgress(url: String?, percentage: Int) {
        Logger2.debug(MusicDownloadListener::class.java, "percentage $percentage")
        controller.scheduleUseTask(true)
    }

    override fun onSuccess(file: File?) {
        controller.scheduleUseTask(false)
        // A success without a file is handled as an error and returns before any other state is
        // touched.
        if (file == null) {
            launchWithContext(mainDispatcher()) { DownloadErrorCoroutine(this@MusicDownloadListener).run() }
            return
        }
        controller.currentMusic?.let {
            it.loading = 2
        }
        controller.selectedMusic?.let {
            it.loading = 2
        }
        controller.downloading = false
        launchOnMain { DownloadCompleteCoroutine(this@MusicDownloadListener).run() }
        val targetFilePath = "${MusicAdapter.MUSIC_DIR}${File.separator}${file.name}"
        LocalFileChecker.moveFile(file.absolutePath, targetFilePath)

        if (controller.requesting) {
            controller.downloadCallback?.let {
                // selectedMusic must be set while a request is pending, or the !! throws.
                it.onRelatedMusic(controller.selectedMusic!!, targetFilePath)
            }
        } else {
            controller.fileCached = true
        }
    }

    override fun onCancelled(file: File?) {

    }

    override fun onFailed(file: File?) {
        controller.downloading = false
        controller.scheduleUseTask(false)
        controller.downloadFinished = true

        controller.selectedMusic?.let {
            it.playState = 0
            it.loading = 0
        }

        controller.currentMusic?.let {
            it.playState = 0
            it.loading = 0
        }
        launchWithContext(mainDispatcher()) { DownloadFailureCoroutine(this@MusicDownloadListener).run() }
    }
}
