/*
 * Uploads a publish draft's video and then its cover, and reports each stage through
 * caller-supplied success, progress and failure lambdas. initUploadParams must run before
 * startUpload, because feed, the server API and two of the lambdas are lateinit. The video goes up
 * in one of two ways. The sliced flow tries one whole-file upload, then 5MB ranges keyed by the
 * file's MD5, then the SIP proxy channel. The non-sliced flow makes two whole-file attempts only.
 * Every video success goes through uploadVideoSuccess, which logs out of SIP, records statistics
 * and then starts the cover upload.
 */
package com.iqiyi.pizza.publish.upload

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvaza.common.sip.SipChannelInterface
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.manager.SipUploadManager
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.model.SipAccountInfo
import com.iqiyi.pizza.data.remote.upload.OvenRepo
import com.iqiyi.pizza.data.remote.upload.OvenResponse
import com.iqiyi.pizza.ext.appendUrlParams
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.md5
import com.iqiyi.pizza.log.pError
import com.iqiyi.pizza.log.pInfo
import com.iqiyi.pizza.publish.view.mentions.edit.util.FormatParserConverter
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.getElapsed
import com.iqiyi.pizza.utils.publishFailure
import com.iqiyi.pizza.utils.uploadVideoFailure
import com.iqiyi.pizza.utils.uploadVideoFailureBySip
import com.iqiyi.pizza.utils.uploadVideoSuccess
import com.iqiyi.pizza.utils.uploadVideoSuccessBySip
import java.io.File
import java.io.IOException
import java.util.HashMap
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private const val TAG = "PizzaUploadManager"

class PizzaUploadManager {

    /**
     * Stage codes are passed as the first argument of uploadSuccessAction and
     * uploadProgressAction, and are also sent to statistics as the upload method. Fail types are
     * passed as the first argument of uploadFailureAction.
     */
    companion object {
        // steps
        const val UPLOAD_STAGE_VIDEO = 0
        const val UPLOAD_STAGE_VIDEO_SIP = 1
        const val UPLOAD_STAGE_COVER = 2

        // moments
        const val STATISTICS_FAIL_TYPE_COMPOSE = 0
        const val STATISTICS_FAIL_TYPE_UPLOAD_VIDEO = 1
        const val STATISTICS_FAIL_TYPE_UPLOAD_COVER = 2
        const val STATISTICS_FAIL_TYPE_PUBLISH = 3
    }

    /**
     * Required wherever the code writes context!!, such as for the default title and the network
     * check, so it must be set through initUploadParams first.
     */
    internal var context: Context? = null
    internal lateinit var feed: Feed
    private lateinit var uploadVideoServerApi: String

    /**
     * Local cover path. The cover is uploaded only after the video has a fileId.
     */
    private var coverUrl: String? = null
    internal var localCoverTime: Long = 0L
    internal var videoUrl: String? = null
    internal var audioFileId: String? = null
    /**
     * Sent as episodeSyncEnable in the range-finish and SIP parameter maps.
     */
    internal var syncBaselineEnabled: Int = 1
    private var sipAccountInfo: SipAccountInfo? = null
    internal var startUploadTime = getElapsed()
    internal var failureReported = false
    internal var lastErrorInfo: String? = null
    /**
     * Bytes counted as uploaded by the current attempt. The entire, slice and SIP paths each reset
     * it to 0, and it is used to estimate speed on failure.
     */
    internal var uploadedSize = 0L
    /**
     * Reset to 0 before each slice attempt. uploadSlices adds it to uploadedSize before the next
     * slice starts.
     */
    internal var uploadedSizePerSlice = 0L
    internal var uploadSpeed: Int = 0

    private var failureStage: Int? = null

    /**
     * MD5 of the video file, computed in uploadVideo. It is the base key for ranged uploads and
     * the md5 parameter for finish and SIP uploads, and ranged upload refuses to run without it.
     */
    private var md5: String? = null

    internal lateinit var uploadSuccessAction: (stage: Int, result: Any) -> Unit
    internal var uploadProgressAction: ((stage: Int, progress: Long, total: Long, type: Int, speed: Int) -> Unit)? = null
    internal lateinit var uploadFailureAction: (stage: Int, msg: String?) -> Unit

    fun initUploadParams(context: Context, uploadParams: UploadParams) {
        this.context = context
        this.videoUrl = uploadParams.videoUrl
        this.coverUrl = uploadParams.coverUrl
        this.feed = uploadParams.feed
        this.localCoverTime = uploadParams.localCoverTime
        this.uploadVideoServerApi = uploadParams.uploadVideoServerApi
        this.audioFileId = uploadParams.audioFileId
        this.syncBaselineEnabled = uploadParams.syncBaselineEnabled
        this.sipAccountInfo = uploadParams.sipAccountInfo
        this.uploadSuccessAction = uploadParams.uploadSuccessAction
        this.uploadProgressAction = uploadParams.uploadProgressAction
        this.uploadFailureAction = uploadParams.uploadFailureAction
    }

    /**
     * If feed.url is already set, the video stage is reported as done without uploading. The cover
     * is then uploaded only when feed.staticCoverUrl is empty; otherwise the cover stage is
     * reported as done with the feed.
     */
    @Throws(IOException::class)
    fun startUpload(useSlicing: Boolean) {
        startUploadTime = getElapsed()
        if (feed.url.isEmpty()) {
            uploadVideo(useSlicing)
        } else {
            uploadSuccessAction(UPLOAD_STAGE_VIDEO, Unit)
            if (feed.staticCoverUrl.isEmpty()) {
                uploadCover(coverUrl, feed.fileId)
            } else {
                uploadSuccessAction(UPLOAD_STAGE_COVER, feed)
            }
        }
    }

    @Throws(IOException::class)
    private fun uploadVideo(useSlicing: Boolean) {
        // A missing or absent file fails the video stage at once, before any SIP login or MD5
        // work.
        if (!TextUtils.isEmpty(videoUrl) && FileUtils.isFileExist(videoUrl)) {
            // 无论是否切片上传，将身份信息都带上
            loginSip()

            // Computed before branching because both the whole-file and ranged requests send it.
            md5 = File(videoUrl).md5()
            if (useSlicing) {
                pInfo(TAG, "uploadVideoSlicing")
                uploadVideoSlicing()
            } else {
                pInfo(TAG, "uploadVideoNoSlicing")
                uploadVideoNoSlicing()
            }
        } else {
            pError(TAG, "uploadVideo url null or invalid")
            uploadFailureAction(
                STATISTICS_FAIL_TYPE_UPLOAD_VIDEO,
                "uploadVideo url null"
            )
        }
    }

    private fun uploadVideoSlicing() {
        launch {
            // The description is converted by FormatParserConverter. An empty result falls back to
            // the default title string, which becomes the cover title, while the raw converted
            // text is still sent as the description.
            val text = FormatParserConverter(context, 0).convert(feed.description)?.toString()

            var coverTitle =
                if (TextUtils.isEmpty(text))
                    context!!.getString(R.string.publish_title_default)
                    else text

            var isUploadSuccess = false

            // Tracks which path succeeded for statistics. It stays COVER when the whole-file
            // upload works, becomes VIDEO_SIP for slices, and drops to VIDEO when slices also
            // fail.
            var method = UPLOAD_STAGE_COVER
            // up整段视频主方法
            val startTime: Long = getElapsed()
            pInfo(TAG, "uploadVideoSlicing, entire")
            uploadedSize = 0
            // Passing UPLOAD_STAGE_COVER gives the smaller per-MB timeout multiplier of 2 in
            // getUploadTimeout. The lambda sets isUploadSuccess, and the check after this call
            // reads it once the suspended call returns.
            uploadEntireVideo(
                getUploadTimeout(UPLOAD_STAGE_COVER, videoUrl),
                videoUrl,
                coverTitle,
                text
            ) { returnCode: Int, result: OvenVideoResult?, _: String? ->
                if (returnCode == 0) {
                    // UPLOAD_VIDEO主流程,视频up成功，更新feed数据
                    feed.fileId = result!!.id
                    feed.url = result.url
                    uploadSuccessAction(UPLOAD_STAGE_VIDEO, Unit)

                    // 耗时统计
                    uploadSpeed = (File(videoUrl!!).length() / (getElapsed() - startTime)).toInt()
                    isUploadSuccess = true
                } else {
                    // 打点,fail
                    StatisticsRepo.uploadVideoFailure(
                        File(videoUrl),
                        getElapsed() - startTime,
                        (uploadedSize / (getElapsed() - startTime).coerceAtLeast(1L)).toInt(),
                        lastErrorInfo,
                        OvenRepo.getOvenTargetServerIp()
                    )

                    // Return code 1 and other codes only log; either way the flow falls through to
                    // sliced upload below.
                    if (returnCode == 1) {
                        // btUp fail
                        pError(TAG, "upload video fail, reason: $returnCode")
                    } else {
                        // btUp fail, 仅首次失败时做标记
                        if (failureReported) {
                            pError(TAG, "upload video fail, reason: $returnCode")
                        } else {
                            pError(TAG, "upload video fail, reason: $returnCode")
                            failureReported = true
                        }
                    }
                }
            }

            if (!isUploadSuccess) {
                // 切片UP方法
                method = UPLOAD_STAGE_VIDEO_SIP
                // btUp fail,broUp回退,切片up
                uploadedSize = 0
                // 每片 5MB
                val sliceCount =
                    Math.ceil((FileUtils.getFileSize(videoUrl!!).toDouble() / 5242880)).toInt()
                pInfo(TAG, "uploadVideoSlicing, $sliceCount slices")
                val fileSlices = FileUtils.getFileSlices(videoUrl!!, sliceCount)
                val sliceStartTime = getElapsed()
                // uploadSlices blocks through runBlocking for each range call, so this coroutine
                // waits until all slices and the finish call complete.
                isUploadSuccess = uploadSlices(fileSlices, FileUtils.getFileSize(videoUrl!!), coverTitle, text)
                uploadSpeed = (File(videoUrl!!).length() / (getElapsed() - sliceStartTime)).toInt()

                if (!isUploadSuccess) {
                    method = UPLOAD_STAGE_VIDEO
                }
            }

            if (isUploadSuccess) {
                uploadVideoSuccess(
                    1,
                    getElapsed() - startTime,
                    uploadSpeed,
                    method
                )
            } else {
                // This second failure record covers the combined whole-file plus slice attempt;
                // startTime is still the time before the whole-file try.
                StatisticsRepo.uploadVideoFailure(
                    File(videoUrl),
                    getElapsed() - startTime,
                    (uploadedSize / (getElapsed() - startTime).coerceAtLeast(1L)).toInt(),
                    lastErrorInfo,
                    OvenRepo.getOvenTargetServerIp()
                )
                // 失败后走sip通道
                if (!NetworkUtils.isNetworkAvailable(context!!)) {
                    pError(TAG, "network unavailable, upload failure")
                    // With no network the SIP channel is skipped, and the video stage fails here.
                    logoutSip()
                    uploadFailureAction(STATISTICS_FAIL_TYPE_UPLOAD_VIDEO, "network unavailable, upload failure")
                    return@launch
                }
                pInfo(TAG, "uploadVideoSlicing, sip")
                // On success or failure the SIP path ends in uploadVideoSuccess or
                // onVideoUploadFailure, which continue or end the flow.
                uploadVideoBySip(
                    videoUrl!!,
                    localCoverTime,
                    audioFileId,
                    syncBaselineEnabled,
                    feed,
                    coverTitle,
                    text
                )
            }
        }
    }

    private fun uploadVideoNoSlicing() {
        // Decremented by the post-decrement check below, so 2 allows exactly two whole-file
        // attempts. This path has no slice or SIP fallback.
        var retryCount = 2
        failureReported = false
        launch {
            val text = FormatParserConverter(context, 0).convert(feed.description)?.toString()

            val coverTitle = if (TextUtils.isEmpty(text)) {
                context!!.getString(R.string.publish_title_default)
            } else {
                text
            }
            val startUpload = getElapsed()

            val videoTimeout = getUploadTimeout(UPLOAD_STAGE_VIDEO, videoUrl)

            var isUploadSuccess = false
            while (!isUploadSuccess && retryCount-- > 0) {
                uploadEntireVideo(videoTimeout, videoUrl, coverTitle, text) { returnCode, result, _ ->
                    if (returnCode == 0) {
                        // Null id or url are stored as empty strings here, unlike the sliced path,
                        // which assigns them directly.
                        feed.fileId = result!!.id ?: ""
                        feed.url = result.url ?: ""
                        uploadSuccessAction(UPLOAD_STAGE_VIDEO, Unit)
                        isUploadSuccess = true
                    } else {
                        isUploadSuccess = false
                    }
                }
            }
            // Speed is file length divided by total elapsed time across both attempts; a null
            // videoUrl counts as 0 bytes.
            val uploadSpeed = (videoUrl?.let { File(it).length() } ?: 0L) / (getElapsed() - startUpload)
            if (isUploadSuccess) {
                uploadVideoSuccess(1, getElapsed() - startUpload, uploadSpeed.toInt(), UPLOAD_STAGE_VIDEO)
            } else {
                onVideoUploadFailure(getElapsed() - startUpload, uploadSpeed.toInt(), "UploadVideoFailure")
            }
        }
    }

    /**
     * Bridges the callback-based repository upload into a suspend call. The coroutine stays
     * suspended until UploadVideoNoSlicingCallback resumes the continuation, and the caller's
     * callback receives the return code and result.
     */
    internal suspend fun uploadEntireVideo(
            videoTimeout: Long,
            videoUrl: String?,
            coverTitle: String?,
            videoDesc: String?,
            callback: (returnCode: Int, result: OvenVideoResult?, name: String?) -> Unit
    ): Unit = suspendCoroutine { continuation ->
        OvenRepo.uploadVideo(videoTimeout,
                   videoUrl!!,
                   coverTitle,
                   videoDesc,
                   feed.isPrivate(),
                   localCoverTime,
                   audioFileId,
                   syncBaselineEnabled,
                   md5,
                   UploadVideoNoSlicingCallback(continuation, this, videoTimeout, videoUrl, coverTitle, videoDesc, callback))

    }

    /**
     * Runs in a fixed order: obtain a key, upload each range in order, then send the finish
     * request with the publish parameters. Any failed step returns false, and the caller then
     * falls back to SIP.
     */
    private fun uploadSlices(videoSlices: List<FileUtils.FileSlice>, videoFileSize: Long, coverTitle: String?, videoDesc: String?): Boolean {
        if (md5.isNullOrEmpty()) {
            pError(TAG, "no md5, cannot upload")
            return false
        }

        val key = obtainUploadKey()

        // 获得key失败结束
        if (key.isEmpty()) {
            pError(TAG, "cannot find an appropriate key for uploading with slices")
            return false
        }

        // 串行上传各切片
        var allSliceUploadSuccess = true
        // Every slice is attempted even after an earlier one fails, because the && keeps the new
        // upload call on the left. The overall result is still false if any slice failed.
        for (i in 0 until videoSlices.size) {
            val videoSlice = videoSlices[i]
            uploadedSize += uploadedSizePerSlice
            allSliceUploadSuccess = uploadSliceWithRetry(i, videoSlices.size, key, videoSlice) && allSliceUploadSuccess
        }

        if (!allSliceUploadSuccess) {
            pError(TAG, "upload slices failure")
            return false
        }

        return finishUploadRangeWithParams(key, videoFileSize, coverTitle, videoDesc, feed, syncBaselineEnabled)
    }

    /**
     * Starts with the MD5 as key. If range-begin returns 402, the key becomes md5 followed by the
     * elapsed time, and that second begin must return 0. Any other non-zero code yields an empty
     * key, which uploadSlices treats as failure.
     */
    private fun obtainUploadKey(): String {
        var key = this.md5!!
        runBlocking {
            val returnCode = uploadRangeBegin(key)
            // 402: key 已被占用，加时间戳重试
            if (returnCode == 402) {
                key = md5!! + getElapsed().toString()
                if (uploadRangeBegin(key) != 0) {
                    key = ""
                }
            } else if (returnCode != 0) {
                key = ""
            }
        }
        return key
    }

    private suspend fun uploadRangeBegin(key: String): Int = suspendCoroutine { continuation ->
        OvenRepo.uploadRangeBegin(key,
                UploadRangeBeginCallback(continuation, this, key))
    }

    /**
     * Return code 0 means success and -1 retries the same slice. Any other code stops at once.
     * With retry = 2 there are at most two attempts per slice.
     */
    private fun uploadSliceWithRetry(sliceIndex: Int, sliceCount: Int, key: String, videoSlice: FileUtils.FileSlice): Boolean {
        var isUploadSuccess = false
        var retry = 2
        runBlocking {
            loop@ while (retry-- > 0) {
                uploadedSizePerSlice = 0
                when (uploadRangeSlice(sliceIndex, sliceCount, key, videoSlice)) {
                    0 -> {
                        isUploadSuccess = true
                        break@loop
                    }
                    -1 -> {
                        // 返回 -1 时重试当前切片
                    }
                    else -> break@loop
                }
            }
        }
        pInfo(TAG, "uploadRange successful: $isUploadSuccess")
        return isUploadSuccess
    }

    /**
     * Slice offsets are converted with toInt, so start and end must fit in an Int. The second
     * argument, 30, is passed as is to the repository call.
     */
    private suspend fun uploadRangeSlice(sliceIndex: Int, sliceCount: Int, key: String, videoSlice: FileUtils.FileSlice): Int = suspendCoroutine { continuation ->
        OvenRepo.uploadRangeSlice(videoSlice.path,
                30,
                key,
                videoSlice.start.toInt(),
                videoSlice.end.toInt(),
                UploadRangeCallback(continuation, this, videoSlice, key, sliceIndex, sliceCount))
    }

    private fun finishUploadRangeWithParams(key: String,
                                          videoFileSize: Long,
                                          coverTitle: String?,
                                          videoDesc: String?,
                                          feed: Feed?,
                                          episodeSyncEnable: Int?): Boolean {
        // The parameters mirror those built in uploadVideoBySip: privacy is "1" for a private feed
        // and "3" otherwise, and optional fields are added only when non-null.
        val map = HashMap<String, String>()
        map["fileType"] = "mp4"
        map["fileSize"] = "" + videoFileSize
        map["accessToken"] = PizzaRepo.getAccessToken()
        if (coverTitle != null) {
            map["title"] = coverTitle
        }
        if (videoDesc != null) {
            map["desc"] = videoDesc
        }
        map["privacy"] = if (feed != null && feed.isPrivate()) "1" else "3"
        map["dynamicStart"] = "" + localCoverTime
        if (audioFileId != null) {
            map["audioId"] = audioFileId!!
        }
        val user = PizzaRepo.getProfile()
        if (user != null && user.pizzaId != null) {
            map["logoCharacter"] = user.pizzaId!!
        }
        if (episodeSyncEnable != null) {
            map["episodeSyncEnable"] = "" + episodeSyncEnable
        }
        if (md5 != null) {
            map["md5"] = md5!!
        }

        // The query string is built on the "/api/video/" path and Base64-encoded with NO_WRAP, so
        // the encoded value has no line breaks when sent as the finish parameter.
        val paramStr = "/api/video/".appendUrlParams(map)
        val videoParams = String(Base64.encode(paramStr.toByteArray(), Base64.NO_WRAP))
        var isUploadSuccess = false
        runBlocking {
            isUploadSuccess = (uploadRangeFinish(key, videoParams) == 0)
        }
        pInfo(TAG, "uploadRangeFinish successful: " + isUploadSuccess)
        return isUploadSuccess
    }

    private suspend fun uploadRangeFinish(key: String, videoParams: String): Int = suspendCoroutine { continuation ->
        OvenRepo.uploadRangeFinish(key,
                videoParams,
                UploadRangeFinishCallback(continuation, this, key, videoParams))
    }

    /**
     * Needs both a cover path and the video's fileId. If either is empty, the cover stage fails
     * without a request.
     */
    private fun uploadCover(coverUrl: String?, videoId: String?) {
        if (TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(videoId)) {
            pError(TAG, "uploadCover url or fileId null")
            uploadFailureAction(
                STATISTICS_FAIL_TYPE_UPLOAD_COVER,
                "uploadCover url or fileId null"
            )
            return
        }

        launch {
            requestCoverUpload(coverUrl!!, videoId!!) { returnCode, _, _ ->
                if (returnCode == 0) {
                    pInfo(TAG, "upload cover success")
                    // SIP logout happens here as well, because the cover step is the last stage of
                    // the flow.
                    logoutSip()
                    uploadSuccessAction(UPLOAD_STAGE_COVER, feed)
                } else {
                    pError(TAG, "upload cover fail")
                    uploadFailureAction(STATISTICS_FAIL_TYPE_UPLOAD_COVER, "upload cover fail")
                }
            }
        }
    }

    /**
     * The coroutine suspends until UploadCoverCallback resumes it. Only the return code is
     * examined by uploadCover.
     */
    internal suspend fun requestCoverUpload(coverUrl: String, videoId: String, callback: (returnCode: Int, result: OvenVideoResult?, name: String?) -> Unit) : Unit = suspendCoroutine { continuation ->
        OvenRepo.uploadCover(coverUrl,
                videoId,
                UploadCoverCallback(continuation, this, coverUrl, videoId, callback))
    }

    /**
     * uploadStrategy 1 records non-SIP statistics with the method and server IP, and any other
     * value records SIP statistics. After logging, it always moves on to uploadCover using the
     * feed's fileId.
     */
    internal fun uploadVideoSuccess(uploadStrategy: Int, startUpload: Long, uploadSpeed: Int, method: Int) {
        logoutSip()
        videoUrl?.let {
            // 1: 非sip通道上传
            if (uploadStrategy == 1) {
                StatisticsRepo.uploadVideoSuccess(File(it), startUpload, uploadSpeed, method, OvenRepo.getOvenTargetServerIp())
            } else {
                StatisticsRepo.uploadVideoSuccessBySip(File(it), startUpload, uploadSpeed)
            }
        }
        pInfo(TAG, "upload video success")
        uploadCover(coverUrl, feed.fileId)
    }

    /**
     * Ends the video stage for good: it logs out of SIP, records both SIP failure and publish
     * failure statistics, stores the failure stage and reports STATISTICS_FAIL_TYPE_UPLOAD_VIDEO.
     */
    private fun onVideoUploadFailure(startUpload: Long, uploadSpeed: Int, errorInfo: String?) {
        logoutSip()
        videoUrl?.let {
            StatisticsRepo.uploadVideoFailureBySip(File(it), startUpload, uploadSpeed, errorInfo)
            StatisticsRepo.publishFailure(feed, STATISTICS_FAIL_TYPE_UPLOAD_VIDEO, "unknown", errorInfo, getElapsed() - startUploadTime)
        }
        pInfo(TAG, "upload video fail via sip, no more retrial")
        failureStage = STATISTICS_FAIL_TYPE_UPLOAD_VIDEO
        uploadFailureAction(STATISTICS_FAIL_TYPE_UPLOAD_VIDEO, "upload cover fail, no more retrial")
    }

    private fun loginSip() {
        SipUploadManager.login()
    }

    private fun logoutSip() {
        SipUploadManager.logoutSip()
    }

    /**
     * Runs in GlobalScope, so it is not tied to the caller's coroutine. Without a SIP account it
     * fails immediately with zero time and speed. Otherwise it builds the same publish parameters
     * as the range-finish call and uploads the file through the SIP proxy to uploadVideoServerApi.
     */
    internal fun uploadVideoBySip(videoUrl: String,
                                 localCoverTime: Long,
                                 audioFileId: String?,
                                 syncBaselineEnabled: Int?,
                                 feed: Feed?,
                                 description: String?,
                                 videoDesc: String?) {
        GlobalScope.launch {
            if (sipAccountInfo == null) {
                onVideoUploadFailure(0, 0, "NoSipAccount")
                return@launch
            }
            val map = HashMap<String, String>()
            map["fileType"] = "mp4"
            map["fileSize"] = File(videoUrl).length().toString()
            map["accessToken"] = PizzaRepo.getAccessToken()
            if (description != null) {
                map["title"] = description
            }
            if (videoDesc != null) {
                map["desc"] = videoDesc
            }
            map["privacy"] = if (feed != null && feed.isPrivate()) "1" else "3"
            map["dynamicStart"] = localCoverTime.toString()
            if (audioFileId != null) {
                map["audioId"] = audioFileId
            }
            val user = PizzaRepo.getProfile()
            if (user != null && user.pizzaId != null) {
                map["logoCharacter"] = user.pizzaId!!
            }
            if (syncBaselineEnabled != null) {
                map["episodeSyncEnable"] = "$syncBaselineEnabled"
            }
            if (md5 != null) {
                map["md5"] = md5!!
            }

            val startTime = getElapsed()
            val videoSize = File(videoUrl).length()
            uploadedSize = 0

            // 日志中不输出 accessToken
            pInfo(SipUploadManager::class.java.simpleName, "uploadProxy params： " + uploadVideoServerApi.appendUrlParams(map - "accessToken"))
            // The timeout comes from calcSipUploadTimeout, which is 4 units per MB of file size.
            SipUploadManager.setUploadTimeout(calcSipUploadTimeout(videoUrl))
            SipUploadManager.upload(uploadVideoServerApi.appendUrlParams(map), videoUrl, object : SipChannelInterface.SipUploadProxyCallback {
                override fun onSuccess(msg: String) {
                    pInfo(SipUploadManager::class.java.simpleName, "uploadProxy onSuccess： $msg")
                    var result: OvenResponse<OvenVideoResult>? = null
                    // A parse error is caught and leaves result null, so a body that is not valid
                    // JSON takes the "NoSipResult" failure branch.
                    try {
                        val type = object : TypeToken<OvenResponse<OvenVideoResult>>() {}.type
                        result = Gson().fromJson<Any>(msg, type) as OvenResponse<OvenVideoResult>
                        pInfo(SipUploadManager::class.java.simpleName, "uploadProxy json： ${result.data?.id}, ${result.data?.url}")
                    } catch (e: Exception) {

                    }

                    val entity = result
                    if (entity != null && entity.isSuccessful()) {
                        pInfo(SipUploadManager::class.java.simpleName, "uploadProxy onSuccess result successful")
                        entity.data?.apply {
                            this@PizzaUploadManager.feed.fileId = id
                            this@PizzaUploadManager.feed.url = url
                        }
                        // The SIP stage is reported first. uploadVideoSuccess with strategy 2 then
                        // records SIP statistics and starts the cover upload.
                        uploadSuccessAction(UPLOAD_STAGE_VIDEO_SIP, Unit)
                        uploadVideoSuccess(2, getElapsed() - startTime, (File(videoUrl).length() / (getElapsed() - startTime)).toInt(), UPLOAD_STAGE_VIDEO)
                    } else {
                        pInfo(SipUploadManager::class.java.simpleName, "uploadProxy onSuccess result fail")
                        onVideoUploadFailure(getElapsed() - startTime, (uploadedSize / (getElapsed() - startTime).coerceAtLeast(1L)).toInt(), "NoSipResult")
                    }
                }

                override fun onFailure(code: SipChannelInterface.SipUploadProxyError, msg: String) {
                    pInfo(SipUploadManager::class.java.simpleName, "uploadProxy onFailure： ${code.name}, $msg")

                    onVideoUploadFailure(getElapsed() - startTime, (uploadedSize / (getElapsed() - startTime).coerceAtLeast(1L)).toInt(), code.name)
                }

                override fun onProgress(percent: Float) {
                    // percent is read as a 0–100 value; for example, 40 on a 10,000,000-byte file
                    // sets uploadedSize to 4,000,000 bytes.
                    uploadedSize = (percent / 100 * videoSize).toLong()
                    uploadProgressAction?.invoke(UPLOAD_STAGE_VIDEO_SIP, percent.toLong(), 100L, UPLOAD_STAGE_VIDEO, 1)
                }
            })
        }
    }

    /**
     * For a missing or empty file it returns 30. Under 1,000 KB (1,000,000 bytes) it returns 10.
     * Otherwise it returns size in MB times 2 for the cover method or times 3 for any other
     * method. A 25,000,000-byte file gives 25,000 KB, which is 50 for cover or 75 otherwise.
     */
    internal fun getUploadTimeout(method: Int, videoUrl: String?): Long {
        if (videoUrl.isNullOrEmpty() || FileUtils.isFileEmpty(videoUrl!!)) {
            return 30
        }
        val KBSize = FileUtils.getFileSize(videoUrl) / 1000
        if (KBSize < 1000) {
            return 10
        }

        val unit = if (method == UPLOAD_STAGE_COVER) 2 else 3
        return (KBSize.toFloat() / 1000 * unit).toLong()
    }

    /**
     * The parameter is a file path. A missing or empty file gets 120 and a file under 1,000 KB
     * gets 10. Otherwise the result is MB times 4, so a 25,000,000-byte file gives 100.
     */
    private fun calcSipUploadTimeout(method: String?): Long {
        if (method.isNullOrEmpty() || FileUtils.isFileEmpty(method!!)) {
            return 120
        }
        val KBSize = FileUtils.getFileSize(method) / 1000
        if (KBSize < 1000) {
            return 10
        }
        val unit = 4
        return (KBSize.toFloat() / 1000 * unit).toLong()
    }
}
