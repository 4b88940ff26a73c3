/*
 * Builds an upload manager whose start and abort calls go to one of two backends, BOS or oven,
 * chosen while it is built. Callers configure a Builder and call build. build checks the required
 * inputs, makes sure the local database exists, then blocks while it fetches upload parameters.
 * The fetch is keyed by the video's md5 and any file key stored from an earlier publish. The
 * result sets the channel, credentials and feed fields, and build then creates the matching
 * uploader and gives it the common parameters and the callback.
 */
package com.velreren.qyuploader

import android.content.Context
import android.util.Base64
import com.velreren.qyuploader.bos.BosSTSCredentials
import com.velreren.qyuploader.bos.BosUploader
import com.velreren.qyuploader.bos.TargetBucket
import com.velreren.qyuploader.common.EnvironmentInfo
import com.velreren.qyuploader.common.QYBaseUploader
import com.velreren.qyuploader.common.UploadCommonParams
import com.velreren.qyuploader.data.local.PublishProgressLocalDataSource
import com.velreren.qyuploader.data.local.db.DatabaseHelper
import com.velreren.qyuploader.data.local.db.entities.PublishProgress
import com.velreren.qyuploader.data.local.pref.Prefs
import com.velreren.qyuploader.data.model.EnvInfo
import com.velreren.qyuploader.data.model.ModuleSpecInfo
import com.velreren.qyuploader.data.model.PendingFeed
import com.velreren.qyuploader.net.ParamRepo
import com.velreren.qyuploader.net.ServerAddr
import com.velreren.qyuploader.net.model.BosUploadParams
import com.velreren.qyuploader.net.model.CloudControlConfig
import com.velreren.qyuploader.net.model.OvenUploadParams
import com.velreren.qyuploader.net.model.UploadLocation
import com.velreren.qyuploader.net.model.UploadParams
import com.velreren.qyuploader.net.param.PizzaError
import com.velreren.qyuploader.net.param.PizzaFailure
import com.velreren.qyuploader.net.param.PizzaSuccess
import com.velreren.qyuploader.oven.OvenUploader
import com.velreren.qyuploader.util.Logger
import com.velreren.qyuploader.util.StringUtils
import com.velreren.qyuploader.util.md5
import kotlinx.coroutines.runBlocking
import java.io.File

/**
 * 外部调用 Uploader 的出入口
 */
class QYUploadManager {

    /**
     * Only Builder.build assigns this, so on a manager created any other way the three forwarding
     * methods below do nothing.
     */
    private var uploader: QYBaseUploader? = null

    fun startUploadVideo() {
        uploader?.startUploadVideo()
    }

    fun startUploadFeed() {
        uploader?.startUploadFeed()
    }

    fun abortUploadFeed() {
        uploader?.abortUploadFeed()
    }

    companion object {
        private const val TAG = "QYUploadManager"

        /**
         * build throws IllegalStateException while EnvironmentInfo.appContext is still null.
         */
        @JvmStatic
        fun init(envInfo: EnvInfo) {
            EnvironmentInfo.initialize(envInfo)
        }

        /**
         * Besides storing the module info, this starts Logger for appId, which Builder later
         * passes to Logger.i.
         */
        @JvmStatic
        fun initModuleInfo(appId: String, moduleInfo: ModuleSpecInfo) {
            EnvironmentInfo.initModuleSpecInfo(appId, moduleInfo)
            Logger.init(appId)
        }

    }

    /**
     * 创建 QYUploadManager 实例
     */
    class Builder(private var context: Context) {

        private var appId: String? = null
        private var coverUrl: String? = null
        private var videoUrl: String? = null
        private var feed: PendingFeed? = null
        private var bosCredentials: BosSTSCredentials? = null
        private var bosBucketInfo: TargetBucket? = null
        private var bosObjectId: String? = null
        private var uploadCallback: QYUploadCallback? = null
        /**
         * The default is 1. The server's cloud-control policy or the fallback parameters in
         * fetchUploadParams can overwrite it, so a value from setUseSlicing lasts only on the BOS
         * path or the forced oven path.
         */
        private var useSlicing: Int = 1
        /**
         * Sent as episodeSyncEnable in the oven redirect and passed to OvenUploader.
         */
        private var syncBaselineEnabled: Int = 1
        private var audioFileId: String? = null

        /**
         * Checked to be non-negative in setCoverTimeMillis and sent as dynamicStart in the oven
         * redirect.
         */
        private var localCoverTime: Long = 0L

        /**
         * UNDEFINED means the server picks the channel. setUseUploadChannelOven forces oven, and
         * BOS can only come from a server response with ossType 0.
         */
        private var channel: Int = UPLOAD_CHANNEL_UNDEFINED

        /**
         * Creates the database only on the first build; later builds reuse it.
         */
        private fun checkIfDatabaseInitialized(context: Context) {
            if (!DatabaseHelper.isDatabaseCreated()) {
                DatabaseHelper.create(context)
            }
        }

        /**
         * runBlocking holds the calling thread until the network calls finish. Its job is to leave
         * channel set to BOS or OVEN, except when a success carries no data.
         */
        private fun fetchUploadParams() {
            runBlocking<Unit> {
                var fileKey = ""
                // Hashes the whole video file so that a file key from an earlier publish of the
                // same file is sent again. If there is no record, or its key is null, the key is
                // an empty string.
                val pgList = queryPublishRecordByMd5(File(videoUrl!!).md5())
                if (!pgList.isNullOrEmpty() && pgList.size > 0) {
                    fileKey = pgList[0].fileKey ?: ""
                }

                // The server is asked for parameters only when no channel was forced.
                if (channel == UPLOAD_CHANNEL_UNDEFINED) {

                    // A missing latitude or longitude is sent as 0.0.
                    val publishRequestParams = feed!!.let {
                        UploadLocation(it.latitude ?: 0.0, it.longitude ?: 0.0)
                    }

                    when (val response =
                        ParamRepo.getUploadParams(appId!!, publishRequestParams, fileKey)) {
                        is PizzaSuccess -> {
                            // If a success has null data, channel stays UNDEFINED and build then
                            // throws "Unknown upload channel".
                            response.successData?.let { uploadParams ->
                                setUploadOssParams(uploadParams)
                            }
                        }
                        is PizzaFailure -> {
                            // When the request fails, this falls back to oven (ossType 1) with the
                            // cached Prefs.ACCESS_TOKEN and slicing policy 1.
                            val uploadParams =
                                UploadParams(
                                    1,
                                    Prefs.ACCESS_TOKEN,
                                    OvenUploadParams(
                                        ServerAddr.getOvenBaseUrl(),
                                        CloudControlConfig(1)
                                    )
                                )
                            setUploadOssParams(uploadParams)
                        }
                        is PizzaError -> {
                            // Same oven fallback as for PizzaFailure.
                            val uploadParams =
                                UploadParams(
                                    1,
                                    Prefs.ACCESS_TOKEN,
                                    OvenUploadParams(
                                        ServerAddr.getOvenBaseUrl(),
                                        CloudControlConfig(1)
                                    )
                                )
                            setUploadOssParams(uploadParams)
                        }

                    }
                } else if (channel == UPLOAD_CHANNEL_OVEN) {
                    // A forced oven channel skips the parameter request but still fetches an
                    // access token. It keeps the caller's useSlicing, because setUploadOssParams
                    // writes the same value back.
                    val uploadParams =
                        UploadParams(
                            1,
                            ParamRepo.getAccessToken(appId!!, true),
                            OvenUploadParams(
                                ServerAddr.getOvenBaseUrl(),
                                CloudControlConfig(useSlicing)
                            )
                        )

                    setUploadOssParams(uploadParams)
                }
            }
        }

        private fun queryPublishRecordByMd5(md5: String): List<PublishProgress>? =
            PublishProgressLocalDataSource.getPublishProgressByMd5(md5)

        /**
         * Copies ossType and the token into the feed. Prefs keeps the token only when it is not
         * empty, so an empty token in a response does not wipe the cached one.
         */
        private fun setUploadOssParams(uploadParams: UploadParams) {
            feed!!.ossType = uploadParams.ossType
            feed!!.accessToken = uploadParams.ovenAccessToken
            if (uploadParams.ovenAccessToken.isNotEmpty()) {
                Prefs.ACCESS_TOKEN = uploadParams.ovenAccessToken
            }

            // ossType 0 selects BOS; every other value selects oven.
            if (uploadParams.ossType == 0) {
                channel = UPLOAD_CHANNEL_BOS
                val bosParams = uploadParams.params
                // If the params are not BOS params, channel is still BOS but the credentials stay
                // null, so build throws "BosCredentials not set".
                if (bosParams is BosUploadParams) {
                    feed!!.ossObjectId = bosParams.objectId
                    bosCredentials = BosSTSCredentials(
                        bosParams.credential.accessKeyId,
                        bosParams.credential.secretAccessKey,
                        bosParams.credential.sessionToken,
                        bosParams.credential.expireTime
                    )
                    bosBucketInfo = TargetBucket(bosParams.endpoint, bosParams.bucket)
                    bosObjectId = bosParams.objectId
                    // A BOS upload still carries an oven redirect, built from the feed after its
                    // token is set above.
                    setOvenRedirect(feed!!)
                }
            } else {
                channel = UPLOAD_CHANNEL_OVEN
                val ovenParams = uploadParams.params
                // If the params are not oven params, useSlicing keeps its previous value.
                if (ovenParams is OvenUploadParams) {
                    useSlicing = ovenParams.cloudControlConfig.uploadPolicy
                }
            }
        }

        /**
         * Builds a query string on "/api/video/" and stores it in the feed as Base64 with NO_WRAP,
         * so the encoded value has no line breaks.
         */
        private fun setOvenRedirect(pendingFeed: PendingFeed) {
            val videoFile = File(videoUrl!!)

            val params = HashMap<String, String>()
            params["fileType"] = "mp4"
            params["fileSize"] = videoFile.length().toString()
            params["accessToken"] = pendingFeed.accessToken ?: ""
            pendingFeed.run {
                // title and desc are added only when they are not null; the other keys are always
                // present, some possibly as empty strings.
                title?.let { params["title"] = it }
                descForOven?.let { params["desc"] = it }
                // A private feed sends privacy "1"; every other feed sends "3".
                params["privacy"] = if (this.isPrivate()) "1" else "3"
                params["dynamicStart"] = localCoverTime.toString()
                audioFileId?.let {
                    params["audioId"] = it
                }
                params["logoCharacter"] = EnvironmentInfo.getLogoCharacter(appId!!) ?: ""
                params["episodeSyncEnable"] = syncBaselineEnabled.toString()
                // Hashes the video file again, reading it a second time after fetchUploadParams.
                params["md5"] = videoFile.md5()
            }

            // The !! throws NullPointerException if appendUrlParams returns null.
            val fullUrl = StringUtils.appendUrlParams("/api/video/", params)!!
            pendingFeed.ovenRedirect =
                Base64.encodeToString(fullUrl.toByteArray(), Base64.NO_WRAP)
        }

        /**
         * Every call to build repeats the parameter fetch. The cover path is optional; appId,
         * callback, video path, environment and feed must be set, or build throws before any
         * network call.
         */
        fun build(): QYUploadManager {
            checkIfDatabaseInitialized(context)
            if (appId == null) {
                throw IllegalArgumentException("App Id not set")
            }

            if (uploadCallback == null) {
                throw IllegalArgumentException("QYUploadCallback not set")
            }

            if (videoUrl == null) {
                throw IllegalArgumentException("Pending upload video path not set")
            }

            if (EnvironmentInfo.appContext == null) {
                throw IllegalStateException("Environment info not initialized")
            }

            val result = QYUploadManager()

            // The feed must be checked before fetchUploadParams, which dereferences it with !!.
            if (feed == null) {
                throw IllegalArgumentException("pending feed not set")
            }

            fetchUploadParams()

            // channel now holds whatever fetchUploadParams and setUploadOssParams decided.
            when (channel) {
                UPLOAD_CHANNEL_BOS -> {
                    Logger.i(appId!!, TAG, "Using bos to upload")
                    // Only the BOS branch of setUploadOssParams sets these three fields.
                    if (bosCredentials == null) {
                        throw IllegalArgumentException("BosCredentials not set")
                    }

                    if (bosBucketInfo == null) {
                        throw IllegalArgumentException("BosBucketInfo not set")
                    }

                    if (bosObjectId == null) {
                        throw IllegalArgumentException("BosObjectId not set")
                    }
                    // The fully qualified name is needed because the imported BosUploadParams is
                    // the network model, not this bos-package class.
                    val bosUploader = BosUploader(context)
                    result.uploader = bosUploader
                    bosUploader.setBosUploadParams(
                        com.velreren.qyuploader.bos.BosUploadParams(
                            bosCredentials!!,
                            bosBucketInfo!!
                        ), bosObjectId!!
                    )
                }

                UPLOAD_CHANNEL_OVEN -> {
                    Logger.i(appId!!, TAG, "Using oven to upload")
                    val ovenUploader = OvenUploader(context)
                    result.uploader = ovenUploader
                    // Only the oven uploader receives the audio id and the sync flag directly; on
                    // the BOS path they travel inside the oven redirect.
                    ovenUploader.setAudioFileId(audioFileId)
                    ovenUploader.setSyncBaselineEnabled(syncBaselineEnabled)
                }

                else -> throw IllegalArgumentException("Unknown upload channel")
            }

            // useSlicing here includes any override from the server.
            result.uploader!!.initUploadCommonParams(
                appId!!,
                UploadCommonParams(
                    feed = feed,
                    videoUrl = videoUrl,
                    coverUrl = coverUrl,
                    localCoverTime = localCoverTime,
                    useSlicing = useSlicing
                )
            )

            result.uploader!!.setQyUploadCallback(uploadCallback)

            return result
        }

        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }

        /**
         * 设置封面图地址，可选输入
         * @param url 封面图的url
         */
        fun setPendingUploadCoverPath(url: String?): Builder {
            this.coverUrl = url
            return this
        }

        /**
         * 设置待发布视频的url
         * @param url 待发布视频的url
         */
        fun setPendingUploadVideoPath(url: String?): Builder {
            this.videoUrl = url
            return this
        }

        /**
         * 设置待发布的 Feed
         * @param feed 待发布的 Feed
         */
        fun setPendingUploadFeed(feed: PendingFeed): Builder {
            this.feed = feed
            return this
        }

        /**
         * 设置上传回调
         */
        fun setQyUploadCallback(callback: QYUploadCallback): Builder {
            this.uploadCallback = callback
            return this
        }

        /**
         * 设置分片上传策略
         */
        fun setUseSlicing(useSlicing: Int): Builder {
            this.useSlicing = useSlicing
            return this
        }

        fun setCoverTimeMillis(localCoverTime: Long): Builder {
            // A negative time is rejected at once, rather than when build runs.
            if (localCoverTime < 0) {
                throw IllegalArgumentException("Cover time must not be negative")
            }
            this.localCoverTime = localCoverTime
            return this
        }

        /**
         * Forcing oven skips the server's channel choice, so BOS can never be selected.
         */
        fun setUseUploadChannelOven(): Builder {
            channel = UPLOAD_CHANNEL_OVEN
            return this
        }

        fun setAudioFileId(audioId: String?): Builder {
            audioFileId = audioId
            return this
        }

        // 1 表示开启，2 表示关闭
        fun setSyncBaselineEnabled(enabled: Boolean): Builder {
            syncBaselineEnabled =
                if (enabled) 1 else 2
            return this
        }

        companion object {
            /**
             * BOS shares the value 0 with the ossType that selects it.
             */
            const val UPLOAD_CHANNEL_UNDEFINED = -1
            const val UPLOAD_CHANNEL_BOS = 0
            const val UPLOAD_CHANNEL_OVEN = 1
        }
    }
}
