/*
 * Awaits the deferred sticker list, then passes it to callback; if await throws, the callback does
 * not run.
 */
package com.iqiyi.pizza.repository

import kotlinx.coroutines.Deferred
import com.iqiyi.pizza.data.local.db.entities.Sticker

internal suspend inline fun Deferred<List<Sticker>>.stickersByTypeBlock(crossinline callback: (List<Sticker>) -> Unit) {
    val result = await()
    callback(result)
}
