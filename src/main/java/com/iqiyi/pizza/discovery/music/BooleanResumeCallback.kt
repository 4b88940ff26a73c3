/*
 * Adapts a Boolean continuation into a plain (Boolean) -> Unit callback, so that callback-style
 * code can resume a suspended coroutine with its result.
 */
package com.iqiyi.pizza.discovery.music

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class BooleanResumeCallback(private val continuation: Continuation<Boolean>) : (Boolean) -> Unit {

    /**
     * Each call resumes the continuation, and a continuation accepts only one resume.
     */
    fun completeWith(value: Boolean) {
        continuation.resume(value)
    }

    override fun invoke(value: Boolean) {
        completeWith(value)
    }

}
