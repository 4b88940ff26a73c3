package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.runSafe
import android.os.Environment
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.DownloadListener2
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.Date

/**
 * 将视频下载到相册
 */
fun CoroutineScope.downloadVideo(feed: Feed, listener: DownloadListener2) {
    try {
        // The file name comes from the current time via FeedRepo.videoNameFormat, so each download
        // gets a time-based name.
        val filename = synchronized(FeedRepo.videoNameFormat) { FeedRepo.videoNameFormat.format(Date()) }
        val dcimPath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .absolutePath
        val cameraPath = "$dcimPath${File.separator}Camera"

        val dir = File(cameraPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val mediaPath = "${dir.absolutePath}${File.separator}${filename}.mp4"

        // Removes any file already at this path before writing, inside runSafe.
        runSafe {
            File(mediaPath).delete()
        }
        // The video is inserted into the media store only when downloadFile returns true.
        if (MediaFileUtils.downloadFile(feed.watermarkUrl, mediaPath, listener)) {
            MediaFileUtils.insertVideo(AppContext.context, mediaPath)
        }
    } catch (e: Exception) {
        // Any exception in the steps above is reported to the listener on the main dispatcher.
        launchWithContext(mainDispatcher()) {
            listener.onError()
        }
    }
}
