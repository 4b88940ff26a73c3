/*
 * Receives the progress and the outcome of an avatar upload started by AvatarUploadCoroutine,
 * which passes itself and the start time. On success, the returned URL and id are saved on
 * ModifyProfileActivity, and the avatar view is reloaded on the main thread. On failure, a fixed
 * toast is shown. Both outcomes log a statistics record with the elapsed time and the target
 * server IP.
 */
package com.iqiyi.pizza.profile

import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.loadCircleImage
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.StatisticsLogger
import com.velreren.qyuploader.net.OvenRepo
import com.velreren.qyuploader.net.oven.OvenResult
import com.velreren.qyuploader.net.oven.OvenUploadCallback

internal class AvatarUploadCallback(internal val uploadTask: AvatarUploadCoroutine, private val startTime: Long) : OvenUploadCallback<OvenResult>() {

    /**
     * This is the latest uploaded count from onLoading, and only the failure path reads it.
     */
    private var uploadedBytes: Long = 0

    override fun onLoading(total: Long, uploaded: Long) {
        uploadedBytes = uploaded
    }

    override fun onSuccess(result: OvenResult?) {
        ModifyProfileActivity.setAvatar(uploadTask.activity, result?.url)
        ModifyProfileActivity.setIconFieldId(uploadTask.activity, result?.id)
        launchOnMain {
            uploadTask.activity.findViewById<ImageView>(ViewIds.iv_icon).loadCircleImage(
                ModifyProfileActivity.getAvatar(uploadTask.activity)
            )
        }
        StatisticsLogger.recordChunkedFile(
            producer = StatisticsReporter,
            file = uploadTask.imageFile,
            duration = ClickUtils.getElapsedRealtime() - startTime,
            fps = 0,
            ip = OvenRepo.getOvenTargetServerIp()
        )
    }

    override fun onFailure(msg: String) {
        launchOnMain { AndroidUtils.showToast(uploadTask.activity, "头像上传失败,请稍后重试") }
        // The fps argument carries uploadedBytes divided by the elapsed time, with the divisor
        // clamped to at least 1 so a zero interval cannot divide by zero: 60000 bytes over 3000
        // gives 20.
        StatisticsLogger.recordFileDual(
            producer = StatisticsReporter,
            file = uploadTask.imageFile,
            duration = ClickUtils.getElapsedRealtime() - startTime,
            fps = (uploadedBytes / (ClickUtils.getElapsedRealtime() - startTime).coerceAtLeast(1L)).toInt(),
            exception = msg,
            ip = OvenRepo.getOvenTargetServerIp()
        )
    }
}
