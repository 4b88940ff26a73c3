/*
 * Uploads local files and in-memory range slices to a remote upload server and reports progress
 * and results through an OvenUploadCallback. Most operations first make sure Prefs.ACCESS_TOKEN is
 * present and passes ParamRepo.checkAccessToken(). If it does not, a fresh token is fetched on a
 * background coroutine and the request continues afterwards. Each request is built by an
 * OvenRetryRequester, its body is wrapped in OvenRequestBody so upload progress reaches the
 * callback, and the call is enqueued so the callback gets the result asynchronously. The singleton
 * shares two pieces of state: the stored access token and lastIp.
 */
package com.velreren.qyuploader.net

import com.velreren.qyuploader.common.EnvironmentInfo
import com.velreren.qyuploader.common.PostType
import com.velreren.qyuploader.data.local.pref.Prefs
import com.velreren.qyuploader.net.oven.OvenRequestBody
import com.velreren.qyuploader.net.oven.OvenResult
import com.velreren.qyuploader.net.oven.OvenRetryRequester
import com.velreren.qyuploader.net.oven.OvenUploadCallback
import com.velreren.qyuploader.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/*
 *@description 与中台交互的net部分
 */
object OvenRepo {

    private const val TAG = "OvenRepo"

    /**
     * Null until an upload runs. Only the single-file uploads and uploadRangeFinish set it, so
     * uploadRangeBegin and uploadRangeSlice leave it unchanged.
     */
    private var lastIp: String? = null   //最后一次上传时，中台服务器的ip

    /**
     * Returns the server ip recorded by the most recent upload that set lastIp, or null if none
     * has run yet.
     */
    fun getOvenTargetServerIp() = lastIp

    /**
     * RequestBody.create(type, file) reads the file when the request is written. The
     * OvenRequestBody wrapper forwards the write progress to the callback.
     */
    private fun buildMultipartBody(file: File, type: MediaType?, callback: OvenUploadCallback<*>): RequestBody {
        //封装RequestBody，可以监听上传进度
        return OvenRequestBody(RequestBody.create(type, file), callback)
    }

    /**
     * Holds the whole slice in memory. Only range slices use this builder.
     */
    private fun buildBodyFromByteArray(byteArray: ByteArray, type: MediaType?, callback: OvenUploadCallback<*>): RequestBody {
        //封装RequestBody，可以监听上传进度
        return OvenRequestBody(RequestBody.create(type, byteArray), callback)
    }

    /**
     * Runs block synchronously only when the path exists. Otherwise it reports "File not exist"
     * through callback.onFailure and sends no request.
     */
    private fun <T> checkFileInvalid(filepath: String, callback: OvenUploadCallback<T>, block: (File) -> Unit) {
        val file = File(filepath)
        when (file.exists()) {
            true -> block(file)
            else -> callback.onFailure("File not exist")
        }
    }

    //操作 检查[accessToken]有效可用性，保证[token]不是过期的
    fun checkTokenInvalid(appId: String, successAction: () -> Unit) {
        // Passes a no-op failure action. If the token refresh throws, successAction never runs and
        // the failure shows up only in the log.
        checkTokenInvalid(appId, { }, successAction)
    }

    /**
     * When the token is missing or invalid, this returns at once and runs successAction later on
     * an IO coroutine thread. When the token is valid, it runs successAction synchronously on the
     * caller's thread. Callers must therefore not assume which thread the upload starts on.
     */
    private fun checkTokenInvalid(appId: String, failureAction: (String) -> Unit, successAction: () -> Unit) {
        //判断token存在性和过期
        if (Prefs.ACCESS_TOKEN.isEmpty() || !ParamRepo.checkAccessToken()) {
            Logger.i(appId, TAG, "accessToken not exist")
            //获取鉴权后的accessToken进行存储
            GlobalScope.launch(Dispatchers.IO) {
                // withContext keeps successAction from running until Prefs.ACCESS_TOKEN has been
                // written. If getAccessToken throws, successAction is never invoked and
                // failureAction gets the message.
                try {
                    withContext(Dispatchers.IO) {
                        //获取最新的 token
                        val token = ParamRepo.getAccessToken(appId, true)
                        // The success actions read Prefs.ACCESS_TOKEN again after this point, so
                        // they pick up the refreshed token.
                        Prefs.ACCESS_TOKEN = token
                    }
                } catch (e: Exception) {
                    Logger.i(appId, TAG, "accessToken request failed: ${e.message}")
                    // Falls back to a fixed message when the exception has no message, so
                    // failureAction always receives a non-null string.
                    failureAction.invoke(e.message ?: "accessToken request failed")
                    return@launch
                }

                //后面回调 此时可能已经切换线程了
                successAction.invoke()
            }

            // Prevents successAction from also running synchronously. It runs once, inside the
            // coroutine.
            return
        }

        successAction.invoke()
    }


    //上传视频文件
    fun uploadVideo(appId: String, timeoutSeconds: Long, accessToken: String, title: String?, desc: String?, tags: String?,
                    privacy: Int?, filepath: String, coverTime: Long, audioId: String?, syncEnabled: Int?,
                    md5: String?, callback: OvenUploadCallback<OvenResult>) {
        // This overload does not check the token. It sends the accessToken argument exactly as
        // given, so the caller must ensure it is valid.
        checkFileInvalid(filepath, callback) {
            //视频支持自行传入 timeout
            val ovenRequester = OvenRetryRequester.create(appId, timeoutSeconds)
            // Reads the ip after create(), so it reflects the requester built for this upload.
            this.lastIp = OvenRetryRequester.ip //记录最后一次上传的中台服务器ip

            // Sends the file length read at request time. If the file changes before the body is
            // written, the declared length and the body may differ.
            val resp = ovenRequester.uploadVideo(
                "mp4", it.length(), accessToken, title, desc, tags, privacy, coverTime, audioId, EnvironmentInfo.getLogoCharacter(appId),
                syncEnabled, md5, buildMultipartBody(it, PostType.MEDIA_TYPE_MP4, callback)
            )
            // Does not set an appId on the callback. Only the wrapper overload below does that
            // before delegating here.
            resp.enqueue(callback)
        }
    }


    //上传音频的时候 ，请求 鉴权后的accessToken
    fun uploadAudio(appId: String, filePath: String, callback: OvenUploadCallback<OvenResult>) {
        checkFileInvalid(filePath, callback) {
            //检查 TokenInvalid
            checkTokenInvalid(appId, { callback.onFailure(it) }) {
                // Uses the requester's default timeout. The video path takes an explicit one and
                // the cover path uses 20 seconds.
                val ovenRequester = OvenRetryRequester.create(appId)
                this.lastIp = OvenRetryRequester.ip //记录最后一次上传的中台服务器ip
                //上传result
                val resp = ovenRequester.uploadAudio(
                    "mp3", it.length(), Prefs.ACCESS_TOKEN,
                    buildMultipartBody(it, PostType.MEDIA_TYPE_MP3, callback)
                )
                // Set before enqueue so the callback already has the appId when responses arrive.
                callback.setAppId(appId)
                resp.enqueue(callback)
            }
        }
    }

    fun uploadCover(appId: String, filePath: String, fileId: String, callback: OvenUploadCallback<OvenResult>) {
        checkFileInvalid(filePath, callback) {
            //检查 TokenInvalid
            checkTokenInvalid(appId, { callback.onFailure(it) }) {
                // Fixed 20-second timeout for cover uploads. fileId ties the cover to an already
                // uploaded item.
                val ovenRequester = OvenRetryRequester.create(appId, 20L)
                this.lastIp = OvenRetryRequester.ip //记录最后一次上传的中台服务器ip
                //上传result
                val resp = ovenRequester.uploadCover(
                    "jpg", it.length(), Prefs.ACCESS_TOKEN, fileId,
                    buildMultipartBody(it, PostType.MEDIA_TYPE_PNG, callback)
                )
                callback.setAppId(appId)
                resp.enqueue(callback)
            }
        }
    }

    fun uploadImage(appId: String, filePath: String, callback: OvenUploadCallback<OvenResult>) {
        checkFileInvalid(filePath, callback) {
            //检查 TokenInvalid
            checkTokenInvalid(appId, { callback.onFailure(it) }) {
                val ovenRequester = OvenRetryRequester.create(appId)
                this.lastIp = OvenRetryRequester.ip //记录最后一次上传的中台服务器ip
                //上传result
                val resp = ovenRequester.uploadImage(
                    "jpg", it.length(), Prefs.ACCESS_TOKEN,
                    buildMultipartBody(it, PostType.MEDIA_TYPE_PNG, callback)
                )
                callback.setAppId(appId)
                resp.enqueue(callback)
            }
        }
    }

    /********************************基于区间分片的文件上传操作  需要保证accessToken的有效性******************************/

    /**
     * 区间分片上传：1、开始上传
     * @param   key             文件上传的key
     * @param   callback        上传回调接口
     */
    fun uploadRangeBegin(appId: String, key: String, callback: OvenUploadCallback<Unit>) {
        // No file check here. The key identifies the upload, and later slice and finish calls must
        // use the same key.
        checkTokenInvalid(appId, { callback.onFailure(it) }) {
            //上传
            val twaResp = OvenRetryRequester.create(appId).uploadRangeBegin(Prefs.ACCESS_TOKEN, key)
            callback.setAppId(appId)
            twaResp.enqueue(callback)
        }
    }

    /**
     * 区间分片上传：2、上传分片
     * @param   sliceByteArray  分片数据
     * @param   key             文件上传的key
     * @param   start           分片的起始位置
     * @param   end             分片的结束位置
     * @param   uploadId        区间分片的id
     * @param   callback        上传回调接口
     */
    fun uploadRangeSlice(
        appId: String, sliceByteArray: ByteArray, timeoutPerSlice: Long, key: String, start: Int, end: Int, uploadId: String,
        callback: OvenUploadCallback<Int>
    ) {
        // Each slice builds a new requester with the timeout given for that slice and the uploadId
        // passed through. start and end are sent unchanged together with the byte array.
        checkTokenInvalid(appId, { callback.onFailure(it) }) {
            //分片使用 特殊的 timeout
            val resp = OvenRetryRequester.create(appId, timeoutPerSlice, uploadId)
                .uploadRangeSlice(
                    Prefs.ACCESS_TOKEN, key, start, end,
                    buildBodyFromByteArray(sliceByteArray, PostType.MEDIA_TYPE_FILE, callback)
                )
            callback.setAppId(appId)
            resp.enqueue(callback)
        }
    }

    /**
     * 区间分片上传：3、合并分片完成上传
     * @param   key             文件上传的key
     * @param   redirect        完成上传时传入的redirect参数
     * @param   callback        上传回调接口
     */
    fun uploadRangeFinish(appId: String, key: String, redirect: String, callback: OvenUploadCallback<OvenResult>) {
        checkTokenInvalid(appId, { callback.onFailure(it) }) {
            // Only the finish step records lastIp, so after a range upload it holds the ip used
            // for merging.
            val ovenRequester = OvenRetryRequester.create(appId)
            this.lastIp = OvenRetryRequester.ip //记录最后一次上传的中台服务器ip
            //合并分片
            val resp = ovenRequester.uploadRangeFinish(Prefs.ACCESS_TOKEN, key, redirect)
            callback.setAppId(appId)
            resp.enqueue(callback)
        }
    }


    /**
     * 上传视频
     * @param   filePath        视频文件路径
     * @param   title           视频标题
     * @param   desc            视频简介
     * @param   isPrivate       视频是否为私密
     * --------------------------------------------------------------------------
     * 逻辑：
     * [1.获取accessToken(有需要更新，无需要写入) 2.上传视频文件]
     * 获取成功后回调上传进度和结果
     *
     */
    fun uploadVideo(
        appId: String, timeoutSeconds: Long, filePath: String, title: String?, desc: String?, isPrivate: Boolean?, coverTime: Long,
        audioId: String?, syncEnabled: Int?, md5: String?, callback: OvenUploadCallback<OvenResult>
    ) {
        //检查 TokenInvalid
        checkTokenInvalid(appId, { callback.onFailure(it) }) {
            // Maps the flag to the numeric privacy value. For example, true gives 1, while false
            // or null gives 3.
            val phasePrivate = if (isPrivate == true) 1 else 3
            callback.setAppId(appId)
            //上传视频文件
            uploadVideo(
                appId, timeoutSeconds, Prefs.ACCESS_TOKEN, title, desc, null, phasePrivate, filePath,
                coverTime, audioId, syncEnabled, md5, callback
            )
        }
    }

}
