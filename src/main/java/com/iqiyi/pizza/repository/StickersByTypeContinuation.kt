package com.iqiyi.pizza.repository

import kotlinx.coroutines.Deferred

/**
 * If the deferred fails, await rethrows and callback is never called.
 */
private suspend inline fun Deferred<List<StickerData>>.stickersByTypeBlock(crossinline callback: (List<StickerData>) -> Unit) {
    val result = await()
    callback(result)
}
