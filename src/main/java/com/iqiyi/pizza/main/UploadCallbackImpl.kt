/*
 * Implements QYUploadCallback by forwarding events to StatisticsRepo, PingbackReporter and the
 * publish view model. Per-stage file statistics are recorded, stage progress is mapped into an
 * overall 70 to 100 range, failures are reported, and a finished stage 0 is handed on to the
 * pending upload. Elapsed times are measured from the controller's lastPublishTime.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.recordFileResult
import com.iqiyi.pizza.util2.recordFileStatus
import com.iqiyi.pizza.util2.recordFileUpload
import com.iqiyi.pizza.util2.recordFileWithType
import com.iqiyi.pizza.util2.recordPublishWithResult
import com.velreren.qyuploader.QYUploadCallback
import com.velreren.qyuploader.data.model.PendingFeed
import java.io.File

class UploadCallbackImpl(private val controller: PublishViewModel2) : QYUploadCallback {
    override fun onPingBack(
            feed: PendingFeed, stage: Int, success: Boolean, filePath: String?,
            fileSize: Long, fileDuration: Int, fileType: String?, errorCode: String?, costTime: Int) {
        // Only stages 0 and 1 are recorded; other stage values are ignored. Success and failure in
        // each stage go to different recorders with different fields.
        when (stage) {
            0 -> {
                if (success) {
                    StatisticsRepo.instance.recordFileWithType(
                            File(filePath),
                            fileSize,
                            fileDuration,
                            costTime,
                            errorCode
                    )
                } else {
                    StatisticsRepo.instance.recordFileUpload(
                            File(filePath),
                            fileSize,
                            fileDuration,
                            fileType,
                            errorCode
                    )
                }
            }
            1 -> {
                if (success){
                    StatisticsRepo.instance.recordFileResult(
                            File(filePath),
                            fileSize,
                            fileDuration
                    )
                }else{
                    StatisticsRepo.instance.recordFileStatus(
                            File(filePath),
                            fileSize,
                            fileDuration,
                            fileType
                    )
                    StatisticsRepo.instance.recordPublishWithResult(feed,1,"unknown",
                        fileType,fileSize)
                }
            }
        }
    }

    override fun onUploadFailure(errorCode: Int, errorMsg: String) {
        // Error code 100 is skipped entirely, with no view model update and no report.
        if (errorCode != 100) {
            controller.handleUploadFailure()
            // The second value is the time elapsed since lastPublishTime, measured on the same
            // ClickUtils clock.
            PingbackReporter.reportPublishResult( "0", (ClickUtils.getElapsedRealtime() -  controller.lastPublishTime).toString(),
                    0.toString(), errorCode.toString(), controller.getFailTypeText(errorCode))
        }
    }

    override fun onUploadProgress(stage: Int, uploadCount: Long, total: Long, index: Int, uploadSize: Int) {
        Logger2.debug(PublishViewModel2::class.java, "stage: $stage, progress: $uploadCount, total: $total")
        val progress: Int

        // Stage 0 spans 70 to 95, with each term truncated. For example, index 1, uploadSize 4,
        // uploadCount 50 and total 100 give 25/4 = 6, plus 1250/100/4 = 3, plus 70, which is 79.
        if (stage == 0) {//按阶段映射进度
            progress = (index * 25 / uploadSize + uploadCount * 25 / total / uploadSize).toInt() + 70
        } else {
            // Later stages start at 95. For example, uploadCount 50 of total 100 gives 2 + 95 =
            // 97.
            progress = (uploadCount * 5 / total).toInt() + 95
        }
        controller.updateUploadProgress(progress)
    }

    override fun onUploadSuccess(stage: Int, result: PendingFeed) {
        // Only a stage 0 success is acted on. It posts the current publish id (or an empty string
        // when there is none) with the stage, then starts the pending upload with the original
        // publish time.
        if (stage == 0) {
            controller.uploadProgress.postValue(Pair(controller.currentPublish?.id ?: "", stage))
            controller.startPendingUpload(result, controller.lastPublishTime)
        }
    }
}
