/*
 * Receives upload events for one cover image. Progress updates the shared byte counter. Success
 * stores the returned URL and id in the edit state and posts the URL, while failure fires the
 * close event. Both outcomes also log timing statistics for the file.
 */
package com.iqiyi.pizza.profile.album

import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.recordFileDual
import com.iqiyi.pizza.util2.recordChunkedFile
import com.iqiyi.pizza.repository.StatisticsRepo
import com.velreren.qyuploader.net.OvenRepo
import com.velreren.qyuploader.net.oven.OvenResult
import com.velreren.qyuploader.net.oven.OvenUploadCallback
import java.io.File
import kotlin.jvm.internal.Ref

internal class CoverUploadCallback(
        private val owner: CoverUploadCoroutine,
        private val uploadedBytes: Ref.LongRef,
        private val startTime: Long
) : OvenUploadCallback<OvenResult>() {

    override fun onSuccess(result: OvenResult?) {
        owner.viewModel.editInfo.coverUrl = result?.url
        owner.viewModel.editInfo.fileId = result?.id

        owner.viewModel.coverUploadData.postValue(result?.url)

        StatisticsRepo.recordChunkedFile(
                file            = File(owner.filePath),
                duration        = ClickUtils.getElapsedRealtime() - startTime,
                contentType     = OvenRepo.getOvenTargetServerIp()
        )
    }

    override fun onLoading(progress: Long, bytes: Long) {
        // The count is kept in the counter owned by the coroutine, so failure can compute a rate
        // from the last reported bytes.
        uploadedBytes.element = bytes
    }

    override fun onFailure(errorMessage: String) {
        owner.viewModel.closeEvent.trigger()

        // The rate divides bytes by elapsed time clamped to at least 1, which avoids division by
        // zero; for example, 500000 bytes over 2000 gives 250.
        StatisticsRepo.recordFileDual(
                file            = File(owner.filePath),
                size            = ClickUtils.getElapsedRealtime() - startTime,
                value           = (uploadedBytes.element / (ClickUtils.getElapsedRealtime() - startTime).coerceAtLeast(1L)).toInt(),
                contentType     = errorMessage,
                bizType         = OvenRepo.getOvenTargetServerIp()
        )
    }
}
