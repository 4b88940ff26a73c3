/*
 * Uploads the cover image, retries on failure, stores the resulting URL on feed and reports
 * statistics for each attempt. One requestCoverUpload call runs first. A loop then repeats the
 * call until the callback reports success or retry drops below zero, recording each failed
 * attempt's time and throughput first. Status 1 always spends a retry. Any other non-zero status
 * spends one only once failureReported is set, so the first such status is free. Finally either
 * the success or the failure action fires with stage code 2.
 */
package com.iqiyi.pizza.publish.upload

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.remote.upload.OvenRepo
import com.iqiyi.pizza.log.pError
import com.iqiyi.pizza.log.pInfo
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.getElapsed
import com.iqiyi.pizza.utils.publishFailure
import com.iqiyi.pizza.utils.uploadVideoCoverFailure
import com.iqiyi.pizza.utils.uploadVideoCoverSuccess
import java.io.File

/**
 * Retry the uploading of cover if it fails
 */
internal suspend fun PizzaUploadManager.uploadCoverRetry(videoPath: String, coverPath: String) {
    var started: Long = getElapsed()
    var succeed = false
    var failMessage: String? = null
    var costUs: Long = 0L
    // With only status-1 failures, retry goes 2→1→0→-1, so three attempts run before the loop
    // breaks.
    var retry = 2
    uploadedSize = 0L
    // Resetting failureReported gives each cover upload its own one free non-1 failure.
    failureReported = false
    requestCoverUpload(coverPath, videoPath) { maybeNeedRefresh, ovenVideoResult, msg ->
        failMessage = msg
        when (maybeNeedRefresh) {
            0 -> {
                // The !! relies on status 0 coming with a non-null result, which
                // UploadCoverCallback guarantees.
                feed.staticCoverUrl = ovenVideoResult!!.url
                succeed = true
                costUs = getElapsed() - started
            }
            1 -> {
                --retry
                pError("PizzaUploadManager", "upload cover fail, reason: $maybeNeedRefresh")
            }
            else -> {
                if (failureReported) {
                    --retry
                    pError("PizzaUploadManager", "upload cover fail, reason: $maybeNeedRefresh")
                } else {
                    pError("PizzaUploadManager", "upload cover fail, reason: $maybeNeedRefresh")
                    failureReported = true
                }
            }
        }
    }
    while (!succeed) {
        // costUs measures the failed attempt; guard the speed against a zero duration
        costUs = getElapsed() - started
        uploadVideoCoverFailure(StatisticsRepo, File(videoPath), costUs,
                (if (costUs > 0) uploadedSize / costUs else 0L).toInt(), failMessage, OvenRepo.getOvenTargetServerIp())
        // Losing the network forces retry to -1, so the check below breaks even when retries
        // remain.
        if (!NetworkUtils.isNetworkAvailable(context!!)) {
            retry = -1
            pError("PizzaUploadManager", "network unavailable, no more retrial")
        } else {
            pError("PizzaUploadManager", "retry uploading cover.. remaining retry count: $retry")
        }
        if (retry < 0) {
            break
        }
        // The clock and byte counter restart so the next failure report covers only the new
        // attempt.
        started = getElapsed()
        uploadedSize = 0L
        requestCoverUpload(coverPath, videoPath) { maybeNeedRefresh, ovenVideoResult, msg ->
            failMessage = msg
            when (maybeNeedRefresh) {
                0 -> {
                    feed.staticCoverUrl = ovenVideoResult!!.url
                    succeed = true
                    costUs = getElapsed() - started
                }
                1 -> {
                    --retry
                    pError("PizzaUploadManager", "upload cover fail, reason: $maybeNeedRefresh")
                }
                else -> {
                    if (failureReported) {
                        --retry
                        pError("PizzaUploadManager", "upload cover fail, reason: $maybeNeedRefresh")
                    } else {
                        pError("PizzaUploadManager", "upload cover fail, reason: $maybeNeedRefresh")
                        failureReported = true
                    }
                }
            }
        }
    }
    if (succeed) {
        // costUs here is the successful attempt's duration, set in the callback. For example, a
        // 50000-byte cover over 25 elapsed units reports 2000, together with the retries left.
        uploadVideoCoverSuccess(StatisticsRepo, File(videoPath), costUs,
                (File(coverPath).length() / costUs).toInt(), retry, OvenRepo.getOvenTargetServerIp())
        pInfo("PizzaUploadManager", "upload cover success")
        uploadSuccessAction.invoke(2, feed)
    } else {
        pError("PizzaUploadManager", "upload cover fail, no more retrial")
        // The reported time runs from startUploadTime and spans the whole upload, not only the
        // last cover attempt.
        publishFailure(StatisticsRepo, feed, 2, "unknown",
                failMessage, getElapsed() - startUploadTime)
        uploadFailureAction.invoke(2, "upload cover fail, no more retrial")
    }
}
