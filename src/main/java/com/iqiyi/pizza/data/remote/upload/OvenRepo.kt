/*
 * Sends media uploads (video, cover, image, audio, and a ranged upload split into begin, slice and
 * finish calls) through requesters built by OvenRetryRequester.create. Before a request is built,
 * the file must exist and an access token must be present. If the token is empty, a token fetch
 * runs in a GlobalScope coroutine and the upload goes ahead after it, whether or not the fetch
 * succeeded. Every request is enqueued with the caller's OvenUploadCallback, which receives both
 * the result and any "File not exist" failure. The IP read after creating a requester is kept in
 * lastIp, which getOvenTargetServerIp returns.
 */
package com.iqiyi.pizza.data.remote.upload

import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.remote.PostType
import com.iqiyi.pizza.utils.info
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType
import okhttp3.RequestBody

object OvenRepo {

    private val TAG = OvenRepo::class.java

    private var oven: OvenRequester? = null

    /**
     * Written only by the video, range-finish, cover, image and audio paths; range begin and slice
     * leave it unchanged. It stays null until one of those paths has run.
     */
    private var lastIp: String? = null

    fun init() {
        oven = OvenRequester.create()
    }

    /**
     * The raw file body is wrapped in OvenRequestBody together with the callback, so the same
     * callback is handed both to the body and to enqueue.
     */
    private fun buildMultipartBody(file: File, mediaType: MediaType?, callback: OvenUploadCallback<*>): RequestBody {
        val fileBody = RequestBody.create(mediaType, file)
        return OvenRequestBody(fileBody, callback)
    }

    /**
     * Despite the name, successAction runs synchronously, and only when the file exists. Otherwise
     * the callback gets onFailure("File not exist") and no request is built.
     */
    private fun <T> checkFileInvalid(filePath: String, callback: OvenUploadCallback<T>,
                                        successAction: (File)->Unit) {
        val file = File(filePath)
        if (file.exists()) {
            successAction(file)
        } else {
            callback.onFailure("File not exist")
        }
    }

    /**
     * With a non-empty token the action runs at once on the caller's thread. Otherwise it runs
     * later, inside a coroutine whose Deferred is discarded.
     */
    private fun checkTokenInvalid(successAction: ()->Unit) {
        if (PrefSettings.ACCESS_TOKEN.isNotEmpty()) {
            successAction()
        } else {
            info(TAG, "accessToken not exist")
            GlobalScope.async {
                try {
                    PizzaRepo.getAccessToken()
                } catch (e: Exception) {
                    info(TAG, "getAccessToken failed: ${e.message}")
                }
                // Runs even when getAccessToken threw, so the upload can go out with a token that
                // is still empty.
                successAction()
            }
        }
    }

    /**
     * coverTime is sent as dynamicStart, and fileType is always "mp4". pizzaId is null when there
     * is no profile.
     */
    private fun uploadVideo(
                    timeoutSeconds: Long, accessToken: String, title: String?,
                    desc: String?, tags: String?, privacy: Int?,
                    filePath: String, coverTime: Long, audioId: String?,
                    syncEnabled: Int?, md5: String?, callback: OvenUploadCallback<OvenVideoResult>) {
        checkFileInvalid(filePath, callback, { file ->
            val ovenRequester = OvenRetryRequester.create(timeoutSeconds)
            // Read right after create, so lastIp matches the requester used for this upload.
            lastIp = OvenRetryRequester.ip
            ovenRequester.uploadVideo(
                    fileType = "mp4",
                    fileSize = file.length(),
                    accessToken = accessToken,
                    title = title,
                    desc = desc,
                    tags = tags,
                    privacy = privacy,
                    dynamicStart = coverTime,
                    audioId = audioId,
                    pizzaId = PizzaRepo.getProfile()?.pizzaId,
                    syncEnabled = syncEnabled,
                    md5 = md5,
                    file = buildMultipartBody(file, PostType.MEDIA_TYPE_MP4, callback)
            ).enqueue(callback)
        })
    }

    /**
     * The token is read inside the lambda, after the check, so a token fetched by
     * checkTokenInvalid is the one sent. tags is always passed as null.
     */
    fun uploadVideo(timeoutSeconds: Long, filePath: String, title: String?,
                    desc: String?, isPrivate: Boolean?, coverTime: Long,
                    audioId: String?, syncEnabled: Int?, md5: String?, callback: OvenUploadCallback<OvenVideoResult>) {
        checkTokenInvalid({
            // Maps isPrivate to privacy: true gives 1, while false or null both give 3.
            val privacy = if (isPrivate != null) {
                if (isPrivate) 1 else 3
            } else {
                3
            }

            uploadVideo(timeoutSeconds, PrefSettings.ACCESS_TOKEN, title, desc, null,
                    privacy, filePath, coverTime, audioId, syncEnabled, md5, callback)
        })
    }

    /**
     * Uses a fixed 30-second timeout and does not update lastIp.
     */
    fun uploadRangeBegin(key: String, callback: OvenUploadCallback<Unit>) {
        checkTokenInvalid({
            OvenRetryRequester.create(30).uploadRangeBegin(
                            accessToken = PrefSettings.ACCESS_TOKEN,
                            key = key
                    )
                    .enqueue(callback)
        })
    }

    /**
     * The token is checked before the file, so a missing slice can still trigger a token fetch
     * first. start and end are forwarded unchanged, and the body uses MEDIA_TYPE_FILE.
     */
    fun uploadRangeSlice(slicePath: String, timeoutPerSlice: Long, key: String,
                         start: Int, end: Int, callback: OvenUploadCallback<Int>) {
        checkTokenInvalid({
            checkFileInvalid(slicePath, callback, { file ->
                OvenRetryRequester.create(timeoutPerSlice).uploadRangeSlice(
                                accessToken = PrefSettings.ACCESS_TOKEN,
                                key = key,
                                start = start,
                                end = end,
                                file = buildMultipartBody(file, PostType.MEDIA_TYPE_FILE, callback)
                        )
                        .enqueue(callback)
            })
        })
    }

    /**
     * redirect is passed straight through, and lastIp is refreshed here, unlike in begin and
     * slice.
     */
    fun uploadRangeFinish(key: String, redirect: String, callback: OvenUploadCallback<OvenVideoResult>) {
        checkTokenInvalid({
            val ovenRequester = OvenRetryRequester.create(30)
            lastIp = OvenRetryRequester.ip
            ovenRequester.uploadRangeFinish(
                            accessToken = PrefSettings.ACCESS_TOKEN,
                            key = key,
                            redirect = redirect
                    )
                    .enqueue(callback)
        })
    }

    /**
     * The file is checked before the token, so a missing cover fails without fetching a token. The
     * timeout is 20 seconds, and fileId is sent as id.
     */
    fun uploadCover(filePath: String, fileId: String, callback: OvenUploadCallback<OvenVideoResult>) {
        checkFileInvalid(filePath, callback, { file ->
            checkTokenInvalid({
                val ovenRequester = OvenRetryRequester.create(20)
                lastIp = OvenRetryRequester.ip
                ovenRequester.uploadCover(
                                fileType = "png",
                                fileSize = file.length(),
                                accessToken = PrefSettings.ACCESS_TOKEN,
                                id = fileId,
                                file = buildMultipartBody(file, PostType.MEDIA_TYPE_PNG, callback)
                        )
                        .enqueue(callback)
            })
        })
    }

    /**
     * Same order as uploadCover, using a 30-second timeout and a PNG body.
     */
    fun uploadImage(filePath: String, callback: OvenUploadCallback<OvenVideoResult>) {
        checkFileInvalid(filePath, callback, { file ->
            checkTokenInvalid({
                val ovenRequester = OvenRetryRequester.create(30)
                lastIp = OvenRetryRequester.ip
                ovenRequester.uploadImage(
                                fileType = "png",
                                fileSize = file.length(),
                                accessToken = PrefSettings.ACCESS_TOKEN,
                                file = buildMultipartBody(file, PostType.MEDIA_TYPE_PNG, callback)
                        )
                        .enqueue(callback)
            })
        })
    }

    /**
     * Same flow as uploadImage, but with fileType "mp3" and an MP3 body.
     */
    fun uploadAudio(filePath: String, callback: OvenUploadCallback<OvenVideoResult>) {
        checkFileInvalid(filePath, callback, { file ->
            checkTokenInvalid({
                val ovenRequester = OvenRetryRequester.create(30)
                lastIp = OvenRetryRequester.ip
                ovenRequester.uploadAudio(
                                fileType = "mp3",
                                fileSize = file.length(),
                                accessToken = PrefSettings.ACCESS_TOKEN,
                                file = buildMultipartBody(file, PostType.MEDIA_TYPE_MP3, callback)
                        )
                        .enqueue(callback)
            })
        })
    }

    /** The property form some callers read. */
    val ovenTargetServerIp: String?
        @JvmName("ovenTargetServerIpValue") get() = getOvenTargetServerIp()

    /**
     * Returns whatever the most recent lastIp-writing upload stored, or null if none has run.
     */
    fun getOvenTargetServerIp(): String? {
        return lastIp
    }

}
