/*
 * Adapts the uploaders' and publisher's calls to statistics records. Video and image reports go to
 * util2's record helpers. Cover and publish reports build a FileStatistic or PublishStatistic here
 * and hand it to the reporter's submitFileStatistic or submitPublishStatistic. The extension forms
 * are called on the reporter; the forms taking it as the first argument serve callers that hold
 * the reporter as a plain value.
 */
package com.iqiyi.pizza.utils

import com.google.gson.Gson
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.FileStatistic
import com.iqiyi.pizza.data.local.db.entities.PublishStatistic
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util2.recordChunkedFile
import com.iqiyi.pizza.util2.recordFileDual
import com.iqiyi.pizza.util2.recordFileResult
import com.iqiyi.pizza.util2.recordFileStatus
import com.iqiyi.pizza.util2.recordFileUpload
import com.iqiyi.pizza.util2.recordFileWithType
import java.io.File

/**
 * The upload and publish statistics under the names the uploaders call, each on util2's
 * StatisticsLogger records: a video (file type 1) uploaded through the oven server carries its
 * ip, one through sip does not; an image is type 3, a video cover type 2.
 */
fun StatisticsReporter.uploadVideoSuccess(file: File, duration: Long, speed: Int, retry: Int, ip: String?) =
        recordFileWithType(file, duration, speed, retry, ip)

/**
 * Takes no retry count or ip, unlike the oven-server form above.
 */
fun StatisticsReporter.uploadVideoSuccessBySip(file: File, duration: Long, speed: Int) =
        recordFileResult(file, duration, speed)

fun StatisticsReporter.uploadVideoFailure(file: File, duration: Long, speed: Int, error: String?, ip: String?) =
        recordFileUpload(file, duration, speed, error, ip)

/**
 * Without this name the function would compile to the same JVM static signature as the extension
 * above, whose receiver becomes the first parameter.
 */
@JvmName("uploadVideoFailureOf")
fun uploadVideoFailure(reporter: StatisticsReporter, file: File, duration: Long, speed: Int, error: String?, ip: String?) =
        reporter.uploadVideoFailure(file, duration, speed, error, ip)

fun StatisticsReporter.uploadVideoFailureBySip(file: File, duration: Long, speed: Int, error: String?) =
        recordFileStatus(file, duration, speed, error)

/**
 * The image's id is passed as contentType, and no speed is given.
 */
fun uploadImageSuccess(reporter: StatisticsReporter, file: File, duration: Long, id: String?) =
        reporter.recordChunkedFile(file, duration, contentType = id)

fun uploadImageFailure(reporter: StatisticsReporter, file: File, duration: Long, speed: Int, error: String?, id: String?) =
        reporter.recordFileDual(file, duration, speed, error, id)

fun uploadVideoCoverSuccess(reporter: StatisticsReporter, file: File, duration: Long, speed: Int, retry: Int, ip: String?) =
        reporter.submitFileStatistic(FileStatistic(1, 2, file.length(), retry, duration, speed, null, null, ip))

/**
 * Uses the same constructor as the cover success, with 4 in place of 1 and retry fixed at -1.
 * "unknown" and the error fill the two fields the success leaves null.
 */
fun uploadVideoCoverFailure(reporter: StatisticsReporter, file: File, duration: Long, speed: Int, error: String?, ip: String?) =
        reporter.submitFileStatistic(FileStatistic(4, 2, file.length(), -1, duration, speed, "unknown", error, ip))

/** A published feed: state 1 on success, 2 with the failing stage, code and message on failure. */
fun StatisticsReporter.publishSuccess(feed: Feed, duration: Long) =
        submitPublishStatistic(PublishStatistic(1, 1, 1, 0, Gson().toJson(feed), duration))

/**
 * Both publish forms send the whole feed as Gson JSON. The failure adds its stage, code and
 * message, where success sends stage 0.
 */
fun StatisticsReporter.publishFailure(feed: Feed, failStage: Int, code: String?, message: String?, duration: Long) =
        submitPublishStatistic(PublishStatistic(2, 1, 1, failStage, Gson().toJson(feed), duration, code, message))

/**
 * Needs a JVM name for the same signature clash as uploadVideoFailureOf.
 */
@JvmName("publishFailureOf")
fun publishFailure(reporter: StatisticsReporter, feed: Feed, failStage: Int, code: String?, message: String?, duration: Long) =
        reporter.publishFailure(feed, failStage, code, message, duration)
