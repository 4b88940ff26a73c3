/*
 * Reports the outcome of uploading one file slice to a suspended coroutine as an Int, and forwards
 * byte progress for that slice to the manager's progress action.
 */
package com.iqiyi.pizza.publish.upload

import com.iqiyi.pizza.data.remote.upload.OvenUploadCallback
import com.iqiyi.pizza.log.pError
import com.iqiyi.pizza.utils.FileUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UploadRangeCallback(val continuation: Continuation<Int>,
                          val manager: PizzaUploadManager,
                          val slice: FileUtils.FileSlice,
                          val key: String,
                          val sliceIndex: Int,
                          val sliceCount: Int) : OvenUploadCallback<Int>() {

    override fun onSuccess(result: Int?) {
        continuation.resume(0)
    }

    /**
     * The message is kept on the manager. "405" is resumed as its own code, and any other text as
     * -1.
     */
    override fun onFailure(msg: String) {
        manager.lastErrorInfo = msg
        if (msg == "405") {
            pError("PizzaUploadManager", "file is broken")
            continuation.resume(405)
        } else {
            pError("PizzaUploadManager", "uploadRangeFinishIntrinsic unknown error, code: $msg")
            continuation.resume(-1)
        }
    }

    override fun onLoading(total: Long, uploaded: Long) {
        // Here uploaded and total refer to this slice alone. They are reported alongside
        // sliceIndex and sliceCount so the listener can place the slice among the others.
        manager.uploadedSizePerSlice = uploaded
        manager.uploadProgressAction?.invoke(0, uploaded, total, sliceIndex, sliceCount)
    }

    override fun onRefreshToken(accessoken: String) {
    }
}
