package com.iqiyi.pizza.profile.viewcontroller

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * ContinuationResumer - resumes the given continuation with `true` when invoked.
 */
internal class ContinuationResumer(private val continuation: Continuation<Boolean>) : () -> Unit {

    /**
     * Call this at most once, because a continuation must not be resumed twice.
     */
    override fun invoke() {
        continuation.resume(true)
    }

}
