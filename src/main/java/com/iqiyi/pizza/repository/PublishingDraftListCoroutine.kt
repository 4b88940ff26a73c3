/*
 * Suspends until the deferred draft load completes, then hands its result to the callback.
 */
package com.iqiyi.pizza.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class PublishingDraftListCoroutine(
    private val scope: CoroutineScope,
    private val callback: (Any?) -> Unit,
    private val draftJob: Deferred<Any?>
) {
    suspend fun run() {
        // A failed or cancelled deferred makes await throw, so the callback is skipped.
        val result = this.draftJob.await()
        this.callback(result)

    }
}
