/*
 * Base class for uploaders that holds the state every upload shares: app id, pending feed, video
 * and cover URLs, cover time and the slicing flag. Callers fill it through initUploadCommonParams
 * and attach a callback with setQyUploadCallback. Subclasses then run the upload and abort steps.
 * When a subclass calls onUploadComplete, it sends the feed's user metadata in the background.
 * initUploadCommonParams must run before onUploadComplete, which dereferences feed and appId with
 * !!.
 */
package com.velreren.qyuploader.common

import android.content.Context
import com.velreren.qyuploader.QYUploadCallback
import com.velreren.qyuploader.data.model.PendingFeed
import com.velreren.qyuploader.net.ParamRepo
import com.velreren.qyuploader.net.model.UserMetaParam
import com.velreren.qyuploader.net.param.PizzaError
import com.velreren.qyuploader.net.param.PizzaFailure
import com.velreren.qyuploader.net.param.PizzaSuccess
import com.velreren.qyuploader.util.Logger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class QYBaseUploader(val context: Context) {
    companion object {
        private const val TAG = "QYBaseUploader"
    }

    var uploadCallback: QYUploadCallback? = null
        protected set
    var appId: String? = null
        protected set
    var feed: PendingFeed? = null
        protected set
    var videoUrl: String? = null
        protected set
    protected var coverUrl: String? = null
    protected var localCoverTime = 0L
    /**
     * Stays true until initUploadCommonParams overrides it.
     */
    protected var isUseSlicing = true

    fun initUploadCommonParams(appId: String, params: UploadCommonParams) {
        this.appId = appId
        feed = params.feed
        videoUrl = params.videoUrl
        coverUrl = params.coverUrl
        localCoverTime = params.localCoverTime
        // Only useSlicing equal to UPLOAD_USE_SLICING (1) enables slicing, so 0 or any other
        // number, such as 5, disables it.
        isUseSlicing = params.useSlicing == UploadConsts.UPLOAD_USE_SLICING
    }

    protected fun onUploadComplete() {
        // Throws outside the try block if feed was never set.
        val feed = feed!!
        // An ossType of 1 (the same value as OSS_TYPE_OVEN) takes fileId, and any other type takes
        // ossObjectId; a null id becomes an empty string.
        val fileId = when (feed.ossType) {
            1 -> feed.fileId
            else -> feed.ossObjectId
        } ?: ""

        // Catches failures while gathering values, such as a null appContext; the request result
        // is only logged and never reaches uploadCallback.
        try {
            val deviceModel = EnvironmentInfo.deviceModel
            val deviceId = EnvironmentInfo.deviceId
            val title = feed.title
            val desc = feed.description
            val latitude = feed.latitude
            val longitude = feed.longitude
            val language = EnvironmentInfo.appContext!!.resources.configuration.locale.displayLanguage
            val userMetaParam = UserMetaParam(fileId, deviceModel, deviceId, title, desc, latitude, longitude, language)
            // Fire-and-forget on GlobalScope, so onUploadComplete returns before the request
            // finishes.
            GlobalScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT) {
                when (ParamRepo.uploadUserMeta(appId!!, userMetaParam)) {
                    is PizzaSuccess -> Logger.i(appId!!, TAG, "upload user metadata success")
                    is PizzaFailure -> Logger.i(appId!!, TAG, "upload user metadata fail")
                    is PizzaError -> Logger.i(appId!!, TAG, "upload user metadata error")
                }
            }
        } catch (e: Exception) {
            Logger.e(appId!!, TAG, "upload user metadata exception: ${e.localizedMessage}")
        }
    }

    /**
     * Public path for setting the callback, since the property's setter is protected.
     */
    fun setQyUploadCallback(callback: QYUploadCallback?) {
        this.uploadCallback = callback
    }

    abstract fun startUploadVideo()

    abstract fun abortUploadFeed()

    abstract fun startUploadFeed()
}
