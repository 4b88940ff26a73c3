/*
 * Waits for a pending sticker lookup and passes its result, which may be null, to the callback.
 * run must be called from a coroutine and suspends until the Deferred completes.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.Sticker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class StickerByIdContinuation(
        private val scope: CoroutineScope,
        private val deferred: Deferred<Sticker?>,
        private val callback: (Sticker?) -> Unit) {

    suspend fun run() {
        // If the Deferred failed, await rethrows its exception and the callback is not invoked.
        val sticker = deferred.await()
        callback.invoke(sticker)
    }
}
