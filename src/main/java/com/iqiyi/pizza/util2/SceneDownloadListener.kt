/*
 * Adapts FileDownloader's listener to a scene download. Progress and failure are forwarded to the
 * SceneCallback on the main dispatcher. Success only invokes the plain callback function, directly
 * on the thread that reports it. Cancellation does nothing, so the scene callback hears nothing in
 * that case.
 */
package com.iqiyi.pizza.util2

import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import java.io.File

class SceneDownloadListener(val callback: ()->Unit?, val sceneCallback: SceneLoader.SceneCallback?) : FileDownloader.DownloadListener2 {
    override fun onProgress(fileName: String?, progress: Int) {
        Logger2.debug(SceneDownloadListener::class.java, "download, onDownloading, $fileName $progress%")
        launchWithContext(mainDispatcher()){
            sceneCallback?.onProgress(fileName, progress)
        }
    }

    override fun onCancelled(file: File?) {
    }

    override fun onSuccess(file: File?) {
        Logger2.debug(SceneDownloadListener::class.java, "download, onDownloadComplete")
        // sceneCallback.onSuccess is not called here; reporting success is left to this callback.
        callback.invoke()
    }

    override fun onFailed(file: File?) {
        Logger2.debug(SceneDownloadListener::class.java, "download, onDownloadFailure")
        launchWithContext(mainDispatcher()){
            sceneCallback?.onFailure()
        }
    }
}
