/*
 * Resumes a suspended coroutine with an Int once starting a ranged upload completes: 0 on success,
 * and 402 or -1 on failure.
 */
package com.iqiyi.pizza.publish.upload

import com.iqiyi.pizza.data.remote.upload.OvenUploadCallback
import com.iqiyi.pizza.log.pError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UploadRangeBeginCallback(val continuation: Continuation<Int>,
                               val manager: PizzaUploadManager,
                               val key: String) : OvenUploadCallback<Unit>() {
    override fun onSuccess(result: Unit?) {
        continuation.resume(0)
    }

    /**
     * Saves the message on the manager for the caller to read. Only the exact text "402" keeps its
     * own code; any other message resumes with -1.
     */
    override fun onFailure(msg: String) {
        manager.lastErrorInfo = msg
        if (msg == "402") {
            continuation.resume(402)
        } else {
            pError("PizzaUploadManager", "uploadRangeBeginIntrinsic unknown error, code: $msg")
            continuation.resume(-1)
        }
    }

    override fun onLoading(total: Long, uploaded: Long) {
    }

    override fun onRefreshToken(accessoken: String) {
    }

}
