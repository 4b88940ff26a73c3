/*
 * Extension functions on StatisticsReporter that turn file-upload and publish events into
 * FileStatistic and PublishStatistic records, submitted through submitFileStatistic and
 * submitPublishStatistic. Each file recorder fixes a mode and stage pair and routes through one of
 * two private builders. insertFileStatistic derives a status from the channel and leaves both name
 * slots null. insertFileStatisticWithNames fixes the status at -1 and the name at "unknown". The
 * publish recorders serialize the whole PendingFeed with Gson inside runSafe. StatisticsLogger
 * forwards to two of the recorders, taking the reporter as an explicit argument.
 */
package com.iqiyi.pizza.util2

import com.google.gson.Gson
import com.iqiyi.pizza.data.local.db.entities.FileStatistic
import com.iqiyi.pizza.data.local.db.entities.PublishStatistic
import com.iqiyi.pizza.repository.StatisticsReporter
import com.velreren.qyuploader.data.model.PendingFeed
import java.io.File

/**
 * Mode 3, stage 1: duration goes into the size slot, file.length()/duration into the value slot,
 * and value becomes the channel, so the default -1 yields status -1. A 10000-byte file over 500
 * gives 20; a duration of 0 makes the Long division throw ArithmeticException.
 */
fun StatisticsReporter.recordChunkedFile(file: File, duration: Long, value: Int = -1, contentType: String?) {
    insertFileStatistic(file, 3, 1, duration, (file.length() / duration).toInt(), value, contentType)
}

fun StatisticsReporter.recordFileUpload(file: File, size: Long, value: Int, contentType: String?, bizType: String?) {
    insertFileStatisticWithNames(file, 1, 4, size, value, contentType, bizType)
}

fun StatisticsReporter.recordFileStatus(file: File, size: Long, value: Int, contentType: String?) {
    insertFileStatisticWithNames(file, 1, 2, size, value, contentType, "")
}

fun StatisticsReporter.recordFileDual(file: File, size: Long, value:Int, contentType: String?, bizType: String?) {
    // One call writes two records with mode 3, at stages 2 and 4.
    insertFileStatisticWithNames(file, 3, 2, size, value, contentType, bizType)
    insertFileStatisticWithNames(file, 3, 4, size, value, contentType, bizType)
}

/**
 * The default channel of -1 gives status -1, and the content type is left null.
 */
fun StatisticsReporter.recordFileResult(file: File, size: Long, value: Int, channel: Int = -1) {
    insertFileStatistic(file, 1, 3, size, value, channel, null)
}

fun StatisticsReporter.recordFileWithType(file: File, size: Long, value: Int, channel: Int, contentType: String?) {
    insertFileStatistic(file, 1, 1, size, value, channel, contentType)
}

private fun StatisticsReporter.insertFileStatistic(file: File, mode: Int, stage: Int, size: Long, value: Int, channel: Int, contentType: String?) {
    // Stage is passed before mode here, the reverse of this function's own parameter order.
    submitFileStatistic(FileStatistic(stage, mode, file.length(), computeStatus(channel), size, value, null, null, contentType))
}

private fun StatisticsReporter.insertFileStatisticWithNames(file: File, mode: Int, stage: Int, size: Long, value: Int, contentType: String?, bizType: String?) {
    // The last two slots hold contentType and bizType, unlike insertFileStatistic, which puts
    // contentType last after two nulls.
    submitFileStatistic(FileStatistic(stage, mode, file.length(), -1, size, value, "unknown", contentType, bizType))
}

fun StatisticsReporter.recordPublish(pendingFeed: PendingFeed, size: Long) {

    runSafe {
        val json = Gson().toJson(pendingFeed)
        // The first field is 1 here, against 2 in recordPublishWithResult, which also carries the
        // value, path and errorMsg.
        submitPublishStatistic(
                PublishStatistic(1, pendingFeed.ossType, 1, 0, json, size))
    }
}

fun StatisticsReporter.recordPublishWithResult(pendingFeed: PendingFeed, value: Int, path: String?, errorMsg: String?, size: Long) {

    runSafe {
        val json = Gson().toJson(pendingFeed)
        submitPublishStatistic(
                PublishStatistic(2, pendingFeed.ossType, 1, value, json, size, path, errorMsg))
    }
}

/**
 * For a positive channel the status is 3 - channel, so 1 gives 2, 2 gives 1 and 3 gives 0; zero or
 * a negative channel gives -1.
 */
private fun computeStatus(channel: Int) =
        if (channel > 0) {
            2 - channel + 1
        } else {
            -1
        }

/** The object form AvatarUploadCallback calls, with the reporter passed in as producer. */
object StatisticsLogger {
    /**
     * fps fills the value parameter and ip fills contentType.
     */
    fun recordChunkedFile(producer: StatisticsReporter, file: File, duration: Long, fps: Int, ip: String?) =
            producer.recordChunkedFile(file, duration, fps, ip)

    /**
     * duration is passed as size, fps as value, exception as contentType and ip as bizType.
     */
    fun recordFileDual(producer: StatisticsReporter, file: File, duration: Long, fps: Int, exception: String?, ip: String?) =
            producer.recordFileDual(file, duration, fps, exception, ip)
}
