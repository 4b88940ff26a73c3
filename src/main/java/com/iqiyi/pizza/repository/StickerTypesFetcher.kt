/*
 * Waits for a pending list of sticker types and passes it to the callback. If the Deferred failed,
 * await rethrows its exception and the callback is not invoked.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.StickerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class StickerTypesFetcher(private val scope: CoroutineScope,
                          private val deferred: Deferred<List<StickerType>>,
                          private val callback: (List<StickerType>) -> Unit) {

    suspend fun run() {
        val types = deferred.await()
        callback.invoke(types)
    }
}
