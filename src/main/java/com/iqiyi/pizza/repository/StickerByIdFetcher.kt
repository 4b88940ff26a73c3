/*
 * Looks up one sticker by its id through the shared StickerCache instance and returns what the
 * cache gives back, which may be null.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.cache.StickerCache
import kotlinx.coroutines.CoroutineScope

class StickerByIdFetcher(private val scope: CoroutineScope, private val id: Long) {

    suspend fun fetch(): Sticker? {
        return StickerCache.instance.loadSticker(id)
    }
}
