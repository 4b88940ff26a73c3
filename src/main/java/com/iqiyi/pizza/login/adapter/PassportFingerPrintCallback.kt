/*
 * Turns the fingerprint module's callback into a suspended coroutine result: a failure resumes it
 * with a RuntimeException carrying the reason, and success resumes it with the fingerprint, which
 * may be null.
 */
package com.iqiyi.pizza.login.adapter

import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CancellableContinuation
import org.velreren.video.module.fingerprint.exbean.FingerPrintCallBack
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Only one of the two callbacks may fire per instance, because resuming the same continuation
 * twice throws.
 */
class PassportFingerPrintCallback (private val continuation: CancellableContinuation<String?>) : FingerPrintCallBack {

    override fun onFailed(reason: String) {
        Logger2.warn(PassportFingerPrintCallback::class.java, "getFingerPrint failed! $reason")
        continuation.resumeWithException(RuntimeException(reason))
    }

    override fun onSuccess(fingerPrint: String?) {
        Logger2.debug(PassportFingerPrintCallback::class.java, "getFingerPrint success!")
        continuation.resume(fingerPrint)
    }
}
