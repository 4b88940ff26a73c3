/*
 * Uploads a local video, and optionally a cover image, to a BOS bucket through BosRepo, and
 * reports each outcome through uploadCallback. The video goes up as a resumable multipart upload:
 * getUploadedParts restores an uploadId from the PublishProgress table and asks the server which
 * parts it already holds, then uploadSlices sends only the missing 1 MiB slices and completes the
 * upload. The progress row is written when a new multipart upload starts, and deleted once a
 * location comes back or a service error occurs. setBosUploadParams must be called before either
 * start method, and abortUploadFeed sets a volatile flag that the upload steps check between
 * requests.
 */
package com.velreren.qyuploader.bos

import android.content.Context
import android.os.SystemClock
import com.velreren.qyuploader.common.QYBaseUploader
import com.velreren.qyuploader.data.local.PublishProgressLocalDataSource
import com.velreren.qyuploader.data.local.db.entities.PublishProgress
import com.velreren.qyuploader.data.model.PendingFeed
import com.velreren.qyuploader.net.BosRepo
import com.velreren.qyuploader.net.bos.BosProgressCallback
import com.velreren.qyuploader.net.bos.exception.BceClientException
import com.velreren.qyuploader.net.bos.exception.BceServiceException
import com.velreren.qyuploader.net.bos.model.BceSessionCredentials
import com.velreren.qyuploader.net.bos.model.BosClientConfiguration
import com.velreren.qyuploader.net.bos.model.PartETag
import com.velreren.qyuploader.net.bos.model.Protocol
import com.velreren.qyuploader.net.model.PartSummary
import com.velreren.qyuploader.util.FileUtils
import com.velreren.qyuploader.util.Logger
import com.velreren.qyuploader.util.md5
import org.json.JSONException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.ceil

/**
 * feed, videoUrl, coverUrl, appId and uploadCallback are not declared in this class and come from
 * QYBaseUploader.
 */
class BosUploader(ctx: Context) : QYBaseUploader(ctx) {

    companion object {
        private const val TAG = "BosUploader"
        /**
         * Slices are 1,048,576 bytes; the value is also passed as an Int when a slice is read.
         */
        private const val SLICE_SIZE = 1*1024*1024L
    }

    /**
     * Used both as the key of the local progress row and as the object key on the server; the
     * cover key is derived from it by staticCoverObjectKey.
     */
    private var objectKey: String? = null
    private var bosUploadParams: BosUploadParams? = null
    /**
     * Either restored from the progress row in getUploadedParts or set when a new multipart upload
     * is initiated; every uploadPart and completeMultipartUpload call uses it.
     */
    private var uploadId: String? = null
    /**
     * Volatile so that a write from abortUploadFeed is seen by the thread running the upload loop.
     */
    @Volatile
    private var aborted: Boolean = false

    /**
     * the object key identifies an upload request and its related video and cover
     */
    fun setBosUploadParams(bosUploadParams: BosUploadParams, objectId: String) {
        this.bosUploadParams = bosUploadParams
        this.objectKey = objectId
    }

    /**
     * Steps run in order: input checks, then the video, then the cover if its file exists, then
     * onUploadComplete. Failure codes are 1 for the video, 2 for the cover and 100 when the abort
     * flag is set. Any failure returns before the later steps.
     */
    override fun startUploadFeed() {
        // A missing feed throws instead of going through the callback like the other input errors.
        if (feed == null) throw IllegalArgumentException("Pending upload feed not set")
        if (!FileUtils.isFileExist(videoUrl)) {
            Logger.e(appId!!, TAG, "video file does not exist")
            uploadCallback?.onUploadFailure(1, "video file does not exist")
            return
        }

        // Checked before createBosConfig, which dereferences bosCredentials and targetBucket with
        // !!.
        if (!bosUploadParams.isReady()) {
            Logger.e(appId!!, TAG, "credentials or target bucket is not ready")
            uploadCallback?.onUploadFailure(1, "credentials or target bucket is not ready")
            return
        }

        val bosClientConfiguration = createBosConfig()
        val uploadedVideoUrl = uploadVideo(bosClientConfiguration)
        // A null or empty location covers both failure and abort; the aborted flag alone decides
        // whether code 100 or 1 is reported.
        if (uploadedVideoUrl.isNullOrEmpty()) {
            if (!aborted) {
                Logger.e(appId!!, TAG, "upload video failed")
                uploadCallback?.onUploadFailure(1, "upload video failed")
            } else {
                Logger.i(appId!!, TAG, "upload video aborted")
                uploadCallback?.onUploadFailure(100, "upload video aborted")
            }
            return
        } else {
            // Video success is reported before the cover starts, so listeners can see code 0 and
            // later a cover failure with code 2.
            uploadCallback?.onUploadSuccess(0, feed!!)
        }

        // The cover is optional; with no cover file the flow goes straight to onUploadComplete.
        if (FileUtils.isFileExist(coverUrl)) {
            val uploadedCoverUrl = uploadCover(bosClientConfiguration)
            if (uploadedCoverUrl.isNullOrEmpty()) {
                if (!aborted) {
                    Logger.e(appId!!, TAG, "upload cover failed")
                    uploadCallback?.onUploadFailure(2, "upload cover failed")
                } else {
                    Logger.i(appId!!, TAG, "upload cover aborted")
                    uploadCallback?.onUploadFailure(100, "upload cover aborted")
                }
                return
            } else {
                uploadCallback?.onUploadSuccess(2, feed!!)
            }
        }

        onUploadComplete()
    }

    /**
     * If an abort arrives while parts are being listed, no slice upload starts. Passing true
     * allows a single restart on NoSuchUpload.
     */
    private fun uploadVideo(bosClientConfiguration: BosClientConfiguration): String? {
        val uploadedParts = getUploadedParts(bosClientConfiguration)
        return if (!aborted) uploadSlices(bosClientConfiguration, uploadedParts, true) else null
    }

    /**
     * Returns the completed object's location, or null on abort, on an unreadable slice, or after
     * any caught exception. The caught exception types other than the generic Exception also send
     * failure pingbacks.
     */
    private fun uploadSlices(bosClientConfiguration: BosClientConfiguration, uploadedParts: List<PartSummary>, retryOnNoSuchUpload: Boolean): String? {
        val videoUploadStartTime: Long = SystemClock.elapsedRealtime()

        // from network
        try {
            // A new multipart upload starts when nothing was listed or no uploadId is known. If a
            // stored uploadId lists zero parts, it is replaced by a freshly initiated one.
            if (uploadedParts.isNullOrEmpty() || uploadId.isNullOrEmpty()) {
                val initiateMultipartUploadResponse =
                    BosRepo.initiateMultipartUpload(
                        appId!!,
                        bosUploadParams!!.targetBucket!!,
                        objectKey!!,
                        bosClientConfiguration
                    )
                uploadId = initiateMultipartUploadResponse.uploadId

                // insert upload progress info to DB
                val videoMd5 = File(videoUrl!!).md5()
                // The row is written before any slice is sent, so an interrupted run leaves the
                // uploadId behind for getUploadedParts to resume with.
                PublishProgressLocalDataSource.insert(PublishProgress(objectKey!!, uploadId, videoMd5, -1))
            }

            // 计算分片总数
            val videoFile = File(videoUrl)
            // Example: 3,500,000 bytes / 1,048,576 = 3.34, which rounds up to 4 slices, the last
            // one holding 354,272 bytes. An empty file gives 0 slices, and completion is then
            // called with an empty list.
            val numOfSlices = ceil(videoFile.length() / SLICE_SIZE.toDouble()).toInt()
            Logger.i(appId!!, TAG, "file size: ${videoFile.length()}, numOfSlices: $numOfSlices")
            val partETagList = mutableListOf<PartETag>()
            for (index in 0 until numOfSlices) {
                // 判断该分片是否已经在之前的请求上传过
                if (aborted) return null
                // Server part numbers are 1-based and the loop index is 0-based: part 3 matches
                // index 2.
                val part = uploadedParts.find { it.partNumber - 1 == index }
                if (part == null || part.eTag.isNullOrEmpty()) { // 分片未上传过
                    // An unreadable slice returns null without a pingback, which the callers
                    // report as a failure.
                    val fileSliceParam = FileUtils.getFileSliceByIndex(videoFile, index, SLICE_SIZE.toInt()) ?: return null
                    val partETag = BosRepo.uploadPart (
                        appId!!,
                        bosUploadParams!!.targetBucket!!,
                        objectKey!!,
                        bosClientConfiguration,
                        uploadId!!,
                        ByteArrayInputStream(fileSliceParam.bytes),
                        fileSliceParam.end - fileSliceParam.start,
                        index + 1,
                        object : BosProgressCallback {
                            override fun onProgress(current: Long, total: Long) {
                                uploadCallback?.onUploadProgress(0, current, total, index, numOfSlices)
                            }
                        }
                    ).partETag
                    // partETagList stays in ascending part order because the loop walks the
                    // indexes in order, mixing new and already-uploaded parts.
                    partETagList.add(partETag)
                } else { // 分片已经上传过
                    // Already-uploaded parts reuse the listed eTag so that the completion list
                    // covers every part.
                    partETagList.add(PartETag(part.partNumber, part.eTag))
                    Logger.i(appId!!, TAG, "slice index $index has uploaded")
                }
            }

            val completeMultipartUpload =
                BosRepo.completeMultipartUpload(
                    appId!!,
                    bosUploadParams!!.targetBucket!!,
                    objectKey!!,
                    bosClientConfiguration,
                    uploadId!!,
                    partETagList
                )

            val location: String? = completeMultipartUpload.location
            // The progress row is removed and feed.ossUrl is set only for a non-empty location;
            // otherwise the row stays and the empty result is reported as a failure.
            if (!location.isNullOrEmpty()) {
                PublishProgressLocalDataSource.deleteByKey(objectKey!!)
                feed?.ossUrl = location
            }

            val timeCost = SystemClock.elapsedRealtime() - videoUploadStartTime
            uploadCallback?.let { feed?.let { currentFeed ->
                val videoFile = File(videoUrl)
                val videoSize = videoFile.length()
                // Speed is bytes per millisecond with integer division: 10,485,760 bytes over
                // 5,000 ms gives 2097.
                val speed = (videoSize / timeCost).toInt()
                it.onPingBack(currentFeed, 0, true, videoUrl, timeCost, speed, null, bosUploadParams!!.targetBucket!!.endPoint, -1)
            } }

            Logger.i(appId!!, TAG, "upload video finish, location: $location")
            return location
        } catch (e: BceServiceException) {
            // The row is removed on every service error, so a later attempt initiates a new upload
            // instead of reusing this uploadId.
            PublishProgressLocalDataSource.deleteByKey(objectKey!!)

            // NoSuchUpload means the server no longer knows this uploadId. The single retry passes
            // an empty list, which forces a new initiate, and passes false so it cannot recurse
            // again.
            if (retryOnNoSuchUpload && e.errorCode == "NoSuchUpload") {
                // retry once with no uploaded parts, which starts a new multipart upload
                Logger.i(appId!!, TAG, "NoSuchUpload, uploadId: $uploadId, objectKey: $objectKey, will retry.")
                return uploadSlices(bosClientConfiguration, emptyList(), false)
            }

            val timeCost = SystemClock.elapsedRealtime() - videoUploadStartTime
            uploadVideoFailurePingback(timeCost, 0, e.message)
            Logger.e(appId!!, TAG, "uploadSlices BceServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}")
        } catch (e: BceClientException) {
            val timeCost = SystemClock.elapsedRealtime() - videoUploadStartTime
            uploadVideoFailurePingback(timeCost, 0, e.message)
            Logger.e(appId!!, TAG, "uploadSlices BceClientException, message: ${e.message}")
        } catch (e: IOException) {
            val timeCost = SystemClock.elapsedRealtime() - videoUploadStartTime
            uploadVideoFailurePingback(timeCost, 0, e.message)
            Logger.e(appId!!, TAG, "uploadSlices IOException, message: ${e.message}")
        } catch (e: JSONException) {
            val timeCost = SystemClock.elapsedRealtime() - videoUploadStartTime
            uploadVideoFailurePingback(timeCost, 0, e.message)
            Logger.e(appId!!, TAG, "uploadSlices JSONException, message: ${e.message}")
        } catch (e: Exception) {
            Logger.e(appId!!, TAG, "uploadSlices Exception, message: ${e.message}")
        }
        return null
    }

    /**
     * A video failure is reported under both pingback types 0 and 1, with the same timing and
     * message.
     */
    private fun uploadVideoFailurePingback(timeCost: Long, speed: Int, message: String?) {
        uploadCallback?.onPingBack(feed!!, 0, false, videoUrl, timeCost, speed, message, bosUploadParams!!.targetBucket!!.endPoint, -1)
        uploadCallback?.onPingBack(feed!!, 1, false, videoUrl, timeCost, speed, message, bosUploadParams!!.targetBucket!!.endPoint, -1)
    }

    /**
     * Returns the parts the server holds for the stored uploadId, or an empty list when no row
     * exists or listing fails.
     */
    private fun getUploadedParts(bosClientConfiguration: BosClientConfiguration): List<PartSummary> {
        // from db
        val publishProgress = PublishProgressLocalDataSource.getPublishProgressByKey(objectKey!!)
        val tmpUploadId = publishProgress?.uploadId

        return if (!tmpUploadId.isNullOrEmpty()) {
            // Set before listing, so uploadSlices reuses this id whenever parts come back.
            uploadId = tmpUploadId

            // from network
            try {
                val response = BosRepo.listParts(appId!!, bosUploadParams!!.targetBucket!!, objectKey!!, bosClientConfiguration, tmpUploadId)
                Logger.i(appId!!, TAG, "list parts: ${response.parts.joinToString{ p: PartSummary -> p.partNumber.toString() }}")
                response.parts
            } catch (e: BceServiceException) {
                // A listing error triggers a failure callback but still returns an empty list, so
                // uploadVideo goes on to initiate a new upload.
                uploadCallback?.onUploadFailure(1, "getUploadedParts BceServiceException")
                Logger.e(appId!!, TAG, "getUploadedParts BceServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}")
                ArrayList()
            } catch (e: BceClientException) {
                uploadCallback?.onUploadFailure(1, "getUploadedParts BceClientException")
                Logger.e(appId!!, TAG, "getUploadedParts BceClientException, message: ${e.message}")
                ArrayList()
            }
        } else {
            ArrayList()
        }
    }

    private fun staticCoverObjectKey(objectKey: String): String {
        // An object key "abc" becomes "sc/abc".
        return "sc/$objectKey"
    }

    /**
     * Uploads the cover in one putObject request and returns its built URL, or null on abort, a
     * missing eTag or a caught exception.
     */
    private fun uploadCover(bosClientConfiguration: BosClientConfiguration): String? {
        if (aborted) return null
        val coverUploadStartTime: Long = SystemClock.elapsedRealtime()
        Logger.i(appId!!, TAG, "start uploading cover")

        try {
            val coverFile = File(coverUrl)

            val eTag = BosRepo.putObject(
                appId!!,
                bosUploadParams!!.targetBucket!!,
                staticCoverObjectKey(objectKey!!),
                bosClientConfiguration,
                coverFile,
                object: BosProgressCallback {
                    override fun onProgress(current: Long, total: Long) {
                        // Progress during the cover transfer uses type 0 with slice 0 of 1; the
                        // completion event afterwards uses type 2.
                        uploadCallback?.onUploadProgress(0, current, total, 0, 1)
                    }
                }
            ).eTag

            // A response without an eTag counts as a failed cover, reported with the message
            // "noETag".
            if (eTag.isNullOrEmpty()) {
                Logger.e(appId!!, TAG, "cover uploaded but no eTag fetched")
                uploadCoverFailurePingback(SystemClock.elapsedRealtime() - coverUploadStartTime, "noETag")
                return null
            }

            val location = "http://${bosUploadParams!!.targetBucket!!.endPoint}/${bosUploadParams!!.targetBucket!!.bucketName}/${staticCoverObjectKey(objectKey!!)}"
            feed!!.ossStaticCoverUrl = location

            Logger.i(appId!!, TAG, "upload cover finish, location: $location")

            uploadCallback?.let { feed!!.let { currentFeed ->
                val coverFile = File(coverUrl)
                val timeCost = SystemClock.elapsedRealtime() - coverUploadStartTime
                // Speed is the cover's byte count divided by the elapsed milliseconds, using
                // integer division.
                val speed = (coverFile.length() / (SystemClock.elapsedRealtime() - coverUploadStartTime)).toInt()
                it.onPingBack(currentFeed, 2, true, coverUrl, timeCost, speed, null, bosUploadParams!!.targetBucket!!.endPoint, -1)
            } }
            // A final progress event with current equal to total marks the cover as done.
            uploadCallback?.onUploadProgress(2, coverFile.length(), coverFile.length(), 0, 1)
            return location
        } catch (e: BceServiceException) {
            uploadCoverFailurePingback(SystemClock.elapsedRealtime() - coverUploadStartTime, e.message)
            Logger.e(appId!!, TAG, "uploadCover BceServiceException, code: ${e.errorCode}, requestId: ${e.requestId}, statusCode: ${e.statusCode}, errorType: ${e.errorType}, message: ${e.message}")
        } catch (e: BceClientException) {
            uploadCoverFailurePingback(SystemClock.elapsedRealtime() - coverUploadStartTime, e.message)
            Logger.e(appId!!, TAG, "uploadCover BceClientException, message: ${e.message}")
        } catch (e: FileNotFoundException) {
            uploadCoverFailurePingback(SystemClock.elapsedRealtime() - coverUploadStartTime, e.message)
            Logger.e(appId!!, TAG, "uploadCover FileNotFoundException, message: ${e.message}")
        } catch (e: Exception) {
            Logger.e(appId!!, TAG, "uploadCover Exception, message: ${e.message}")
        }

        return null
    }

    /**
     * Cover failures use pingback type 2 with a speed of 0.
     */
    private fun uploadCoverFailurePingback(timeCost: Long, message: String?) {
        uploadCallback?.onPingBack(feed!!, 2, false, coverUrl, timeCost, 0, message, bosUploadParams!!.targetBucket!!.endPoint, -1)
    }

    /**
     * Builds the client settings from the session credentials and the target bucket's endpoint,
     * using HTTPS. Both start methods share the result across all requests of one run.
     */
    private fun createBosConfig(): BosClientConfiguration {
        val bosClientConfiguration = BosClientConfiguration()
        val credentials =
            with(bosUploadParams!!.bosCredentials!!) {
                BceSessionCredentials(accessKeyId, secretAccessKey, sessionToken)
            }
        with(bosClientConfiguration) {
            this.credentials = credentials
            this.endpoint = bosUploadParams!!.targetBucket!!.endPoint
            this.protocol = Protocol.HTTPS
        }
        return bosClientConfiguration
    }

    /**
     * Uploads only the video: no cover is sent and onUploadComplete is not called.
     */
    override fun startUploadVideo() {
        if (!FileUtils.isFileExist(videoUrl)) {
            Logger.e(appId!!, TAG, "video file does not exist")
            uploadCallback?.onUploadFailure(1, "video file does not exist")
            return
        }

        if (!bosUploadParams.isReady()) {
            Logger.e(appId!!, TAG, "credentials or target bucket is not ready")
            uploadCallback?.onUploadFailure(1, "credentials or target bucket is not ready")
            return
        }

        val bosClientConfiguration = createBosConfig()
        val uploadedVideoUrl = uploadVideo(bosClientConfiguration)
        if (uploadedVideoUrl.isNullOrEmpty()) {
            if (!aborted) {
                Logger.e(appId!!, TAG, "upload video failed")
                uploadCallback?.onUploadFailure(1, "upload video failed")
            } else {
                Logger.e(appId!!, TAG, "upload video aborted")
                uploadCallback?.onUploadFailure(100, "upload video aborted")
            }
            return
        } else {
            // On success, videoUrl is replaced by the remote location and a new PendingFeed is
            // passed with code 0; both happen only when a callback is set.
            uploadCallback?.let {
                val newFeed = PendingFeed()
                videoUrl = uploadedVideoUrl
                it.onUploadSuccess(0, newFeed)
            }
        }
    }

    /**
     * Only sets the flag; a request already in flight runs to the end, and the upload stops at the
     * next check.
     */
    override fun abortUploadFeed() {
        aborted = true
    }
}
