package com.iqiyi.pizza.app.view

import com.iqiyi.pizza.data.local.PrefSettings
import com.velreren.qyuploader.QYUploadManager
import com.velreren.qyuploader.data.model.PendingFeed

/**
 * Starts one upload per item without waiting. Each upload has its own callback bound to that
 * item's index.
 */
class StartUploadCoroutine(val dialog: UploadLocalMediaDialog) {
    fun start() {
        for (i in dialog.items.indices) {
            QYUploadManager.Builder(dialog.context)
                    .setAppId("YOUR_UPLOAD_APP_ID")
                    .setUseSlicing(PrefSettings.PUBLISH_UPLOAD_USE_SLICING)
                    .setUseUploadChannelOven()
                    .setPendingUploadVideoPath(dialog.items[i].filePath)
                    .setPendingUploadFeed(PendingFeed())
                    .setQyUploadCallback(UploadCallback(this, i))
                    .build().startUploadVideo()
        }
    }
}
