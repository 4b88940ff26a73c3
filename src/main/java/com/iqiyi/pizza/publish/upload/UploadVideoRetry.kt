/*
 * Uploads the whole video with retries and falls back to another upload path if every attempt
 * fails. The title is the feed description converted by FormatParserConverter, or a default string
 * resource when that result is empty. Each attempt's timeout comes from getUploadTimeout given the
 * remaining retry count. The same status codes as the cover upload decide whether a failure spends
 * a retry. On success feed gets the file id and URL and uploadVideoSuccess is reported. Otherwise
 * uploadVideoBySip receives the same title and description.
 */
package com.iqiyi.pizza.publish.upload

import android.text.TextUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.remote.upload.OvenRepo
import com.iqiyi.pizza.log.pError
import com.iqiyi.pizza.publish.view.mentions.edit.util.FormatParserConverter
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.getElapsed
import com.iqiyi.pizza.utils.uploadVideoFailure
import java.io.File

/**
 * Retry uploading video if fails
 */
internal suspend fun PizzaUploadManager.uploadVideoRetry(retryCount: Int) {
    var retry = retryCount
    var succeed = false
    var started = 0L
    val descStr = FormatParserConverter(context, 0)
            .convert(feed.description)?.toString()
    val title = if (TextUtils.isEmpty(descStr)) context!!.getString(R.string.publish_title_default) else descStr
    // A negative retryCount skips every attempt, so succeed stays false and the fallback runs
    // directly.
    if (retry >= 0) {
        started = getElapsed()
        uploadedSize = 0L
        uploadEntireVideo(getUploadTimeout(retry, videoUrl), videoUrl, title, descStr) { maybeNeedRefresh, ovenVideoResult, _ ->
            when (maybeNeedRefresh) {
                0 -> {
                    feed.fileId = ovenVideoResult!!.id
                    feed.url = ovenVideoResult.url
                    succeed = true
                    // Stage 0 success is signalled inside the callback, before the speed and
                    // success statistics are recorded.
                    uploadSuccessAction.invoke(0, Unit)
                    // Speed is file bytes over this attempt's elapsed time. For example, 4000000
                    // bytes over 2000 units gives 2000.
                    uploadSpeed = (File(videoUrl).length() / (getElapsed() - started)).toInt()
                }
                1 -> {
                    --retry
                    pError("PizzaUploadManager", "upload video fail, reason: $maybeNeedRefresh")
                }
                else -> {
                    if (failureReported) {
                        --retry
                        pError("PizzaUploadManager", "upload video fail, reason: $maybeNeedRefresh")
                    } else {
                        pError("PizzaUploadManager", "upload video fail, reason: $maybeNeedRefresh")
                        failureReported = true
                    }
                }
            }
        }
        while (!succeed) {
            // coerceAtLeast(1L) keeps the divisor positive when no time has elapsed. The clock is
            // read twice, so the logged duration and the divisor can differ slightly.
            uploadVideoFailure(StatisticsRepo, File(videoUrl), getElapsed() - started,
                    (uploadedSize / (getElapsed() - started).coerceAtLeast(1L)).toInt(), lastErrorInfo, OvenRepo.getOvenTargetServerIp())
            // Without a network, the loop exits and control goes straight to the fallback upload.
            if (!NetworkUtils.isNetworkAvailable(context!!)) {
                retry = -1
                pError("PizzaUploadManager", "network unavailable, no more retrial")
            } else {
                pError("PizzaUploadManager", "retry uploading video.. remaining retry count: $retry")
            }
            if (retry < 0) {
                break
            }
            started = getElapsed()
            uploadedSize = 0L
            // The timeout is recomputed from the now smaller retry count.
            uploadEntireVideo(getUploadTimeout(retry, videoUrl), videoUrl, title, descStr) { maybeNeedRefresh, ovenVideoResult, _ ->
                when (maybeNeedRefresh) {
                    0 -> {
                        feed.fileId = ovenVideoResult!!.id
                        feed.url = ovenVideoResult.url
                        succeed = true
                        uploadSuccessAction.invoke(0, Unit)
                        uploadSpeed = (File(videoUrl).length() / (getElapsed() - started)).toInt()
                    }
                    1 -> {
                        --retry
                        pError("PizzaUploadManager", "upload video fail, reason: $maybeNeedRefresh")
                    }
                    else -> {
                        if (failureReported) {
                            --retry
                            pError("PizzaUploadManager", "upload video fail, reason: $maybeNeedRefresh")
                        } else {
                            pError("PizzaUploadManager", "upload video fail, reason: $maybeNeedRefresh")
                            failureReported = true
                        }
                    }
                }
            }
        }
    }
    if (succeed) {
        // started holds the last attempt's start, so the reported duration covers only the
        // successful attempt.
        uploadVideoSuccess(1, getElapsed() - started, uploadSpeed, retry)
    } else {
        // The fallback gets the same title and description that the direct upload used.
        uploadVideoBySip(videoUrl!!, localCoverTime, audioFileId, syncBaselineEnabled, feed, title, descStr)
    }
}
