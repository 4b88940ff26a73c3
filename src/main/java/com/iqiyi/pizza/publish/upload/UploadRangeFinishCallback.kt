/*
 * Completes a ranged upload. On success it copies the returned file id and URL into the manager's
 * feed and resumes the waiting coroutine with 0. Otherwise it records the error and resumes with
 * 405 or -1.
 */
package com.iqiyi.pizza.publish.upload

import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.remote.upload.OvenUploadCallback
import com.iqiyi.pizza.log.pError
import com.iqiyi.pizza.utils.warn
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UploadRangeFinishCallback(val continuation: Continuation<Int>,
                                val manager: PizzaUploadManager,
                                val key: String,
                                val token: String) : OvenUploadCallback<OvenVideoResult>() {

    override fun onSuccess(result: OvenVideoResult?) {
        // A null result is treated as a failure: it resumes with -1 and clears lastErrorInfo,
        // because there is no server message to keep.
        result.apply {
            val resultInfo: String
            if (this != null) {
                // Any throwable raised while filling the feed or resuming is caught and logged
                // through warn instead of escaping the callback. It is tagged "yes" here and "no"
                // in the null branch.
                try {
                    manager.feed.fileId = result!!.id
                    manager.feed.url = result.url
                    continuation.resume(0)
                } catch (t: Throwable) {
                    resultInfo = "yes"
                    warn(javaClass, resultInfo, t)
                }
            } else {
                try {
                    manager.lastErrorInfo = null
                    pError("PizzaUploadManager", "uploadRangeFinishIntrinsic success but no data")
                    continuation.resume(-1)
                } catch (t: Throwable) {
                    resultInfo = "no"
                    warn(javaClass, resultInfo, t)
                }

            }
        }
    }

    /**
     * Same mapping as the slice callback: "405" is resumed as its own code, and any other message
     * as -1.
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
    }

    override fun onRefreshToken(accessoken: String) {
    }
}
