package com.iqiyi.pizza.app.view

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.main.initUploader
import com.iqiyi.pizza.util.launchIO
import com.velreren.qyuploader.QYUploadManager
import com.velreren.qyuploader.data.model.PendingFeed

/**
 * Starts one upload per item without waiting. Each upload has its own callback bound to that
 * item's index, under the upload module that initUploader registers (PIZZA). The uploader's build
 * and start block until their requests answer: they run on IO.
 */
class StartUploadCoroutine(val dialog: UploadLocalMediaDialog) {
    fun start() {
        initUploader(dialog.context.applicationContext)
        for (i in dialog.items.indices) launchIO {
            QYUploadManager.Builder(dialog.context)
                    .setAppId("PIZZA")
                    .setUseSlicing(PrefSettings.PUBLISH_UPLOAD_USE_SLICING)
                    .setUseUploadChannelOven()
                    .setPendingUploadVideoPath(dialog.items[i].filePath)
                    .setPendingUploadFeed(PendingFeed())
                    .setQyUploadCallback(UploadCallback(this@StartUploadCoroutine, i))
                    .build().startUploadVideo()
        }
    }
}
