/*
 * Starts a feed upload. run exports the video path when present and stores the publish parameters
 * on the controller. It then launches a coroutine that turns the Feed into a PendingFeed, fills in
 * its oven description and title, and builds a QYUploadManager from the values just stored. The
 * controller keeps the manager, and its exportCallback receives the upload events. With a null
 * feed nothing is uploaded, but the export and the stored values still take effect.
 */
package com.iqiyi.pizza.main

import android.content.Context
import android.text.TextUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.ClickUtils
import com.velreren.qyuploader.QYUploadManager

class StartUploadCoroutine(
        private val controller: MainViewController,
        private val path: String?,
        private val context: Context,
        private val timeMillis: Long,
        private val step: Int,
        private val audioFileId: String,
        private val feed: Feed?
){
        fun run() {

                path?.let {
                        controller.safeExport(
                                context,
                                it
                        )
                }
                // These assignments must come before the coroutine, because the builder reads the
                // path, cover time, step and audio id back from the controller rather than from
                // this object. A null path is stored as null.
                controller.lastPublishTime = ClickUtils.getElapsedRealtime()
                controller.publishedFeedId = path
                controller.coverTime = timeMillis
                controller.currentStep = step
                controller.outputName = audioFileId
                launchWithContext {


                        feed?.let { rawFeed ->

                                val pendingFeed = rawFeed.toPendingFeed()

                                val descForOven = MentionSpanBuilder(context, 0)
                                        .build(pendingFeed.description)


                                with(pendingFeed) {
                                        this.descForOven = descForOven?.toString()
                                        // The title falls back to the default string when the
                                        // built description is null or empty; otherwise the raw
                                        // description is used.
                                        titleForOven = if (TextUtils.isEmpty(pendingFeed.descForOven)) {
                                                context.getString(R.string.publish_title_default)
                                        } else {
                                                pendingFeed.description
                                        }
                                }

                                // Sync baseline is enabled only when the stored step is 1.
                                val manager = QYUploadManager.Builder(context)
                                        .setAppId("PIZZA")
                                        .setPendingUploadFeed(pendingFeed)
                                        .setPendingUploadVideoPath(controller.publishedFeedId)
                                        .setCoverTimeMillis(controller.coverTime)
                                        .setAudioFileId(controller.outputName)
                                        .setSyncBaselineEnabled(controller.currentStep == 1)
                                        .setQyUploadCallback(controller.exportCallback)
                                        .build()

                                controller.uploadManager = manager

                                controller.uploadManager?.startUploadFeed()

                        }
                }
        }
}
