/*
 * Handles a single-request video upload. Each outcome is passed to function as a code: 0 with the
 * result, 1 for failure or empty data, and 2 when a fresh access token arrives. The suspended
 * coroutine is then resumed with Unit.
 */
package com.iqiyi.pizza.publish.upload

import android.text.TextUtils
import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.remote.upload.OvenUploadCallback
import com.iqiyi.pizza.log.pError
import com.iqiyi.pizza.log.pInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UploadVideoNoSlicingCallback(val continuation: Continuation<Unit>,
                                   val manager: PizzaUploadManager,
                                   val value: Long,
                                   val videoPath: String?,
                                   val coverPath: String?,
                                   val uploadKey: String?,
                                   val function: (errorCode:Int, ovenVideoResult: OvenVideoResult?, errorInfo:String?)->Unit) : OvenUploadCallback<OvenVideoResult>(){
    override fun onSuccess(result: OvenVideoResult?) {
        pInfo("PizzaUploadManager","onSuccess, data = $result")
        // A null result still counts as a failure: function gets code 1 with no message, and
        // lastErrorInfo is cleared.
        if (result == null) {
            manager.lastErrorInfo = null
            function(1, null, null)
            pError("PizzaUploadManager", "uploadVideo onSuccess but no data")
        } else {
            function(0, result, null)
        }
        continuation.resume(Unit)
    }

    override fun onFailure(msg: String) {
        pError("PizzaUploadManager", "uploadVideo onFailure: $msg")
        manager.lastErrorInfo = msg
        function(1, null, msg)
        continuation.resume(Unit)
    }

    override fun onLoading(total: Long, uploaded: Long) {
        // Without slicing, the whole file is one slice, so progress is reported as slice 0 of 1.
        manager.uploadedSize = uploaded
        //上传进度，任务值0
        manager.uploadProgressAction?.invoke(0, uploaded, total, 0, 1)
    }

    override fun onRefreshToken(accessoken: String) {
        pError("PizzaUploadManager", "uploadVideo accesstoken invalid and refresh")
        // A non-empty token reports code 2 and an empty one reports code 1. Either way the
        // coroutine resumes and stops waiting.
        if (!TextUtils.isEmpty(accessoken)) {
            function(2, null, null)
        } else {
            function(1, null, null)
        }
        continuation.resume(Unit)
    }
}
