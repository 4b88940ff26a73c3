/*
 * Adapts the upload listener to a suspended caller. Each final event (success, failure or token
 * refresh) passes a status code to callback and then resumes continuation with Unit: 0 with a
 * result, 1 on failure or missing data, 2 when a non-empty refreshed token arrives. Progress
 * events only update the manager and never resume.
 */
package com.iqiyi.pizza.publish.upload

import android.text.TextUtils
import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.remote.upload.OvenUploadCallback
import com.iqiyi.pizza.log.pError
import com.iqiyi.pizza.log.pInfo
import com.iqiyi.pizza.utils.info
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback used for uploading cover
 */
class UploadCoverCallback(private val continuation: Continuation<Unit>,
                          private val manager: PizzaUploadManager,
                          private val filePath: String,
                          private val uploadKey: String,
                          private val callback: (Int, OvenVideoResult?, String?) -> Unit) : OvenUploadCallback<OvenVideoResult>() {

    override fun onSuccess(data: OvenVideoResult?) {
        pInfo("PizzaUploadManager", "uploadCover onSuccess, data = $data")
        data?.run {
            callback(0, this, null)
        } ?: run {
            pError("PizzaUploadManager", "uploadCover onSuccess but no data")
            callback(1, null, null)
        }
        // Resume runs after callback, so the resumed caller already sees the state that callback
        // set.
        continuation.resume(Unit)
    }

    override fun onLoading(total: Long, loaded: Long) {
        // The retry loop divides uploadedSize by the attempt's duration to get the speed it
        // reports for a failed attempt.
        manager.uploadedSize = loaded
        manager.uploadProgressAction?.invoke(2, loaded, total, 0, 1)
    }

    override fun onFailure(msg: String) {
        pError("PizzaUploadManager", "uploadCover onFailure: $msg")
        callback(1, null, msg)
        continuation.resume(Unit)
    }

    override fun onRefreshToken(accessoken: String) {
        info(PizzaUploadManager::class.java, "uploadCover accesstoken invalid and refresh")
        if (!TextUtils.isEmpty(accessoken)) {
            callback(2, null, null)
        } else {
            callback(1, null, null)
        }
        continuation.resume(Unit)
    }
}
