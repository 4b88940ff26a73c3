/*
 * Loads the list of sticker types from the shared StickerCache instance, suspending until the
 * cache returns it.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.cache.StickerCache
import kotlinx.coroutines.CoroutineScope

internal class StickerTypesLoader(private val scope: CoroutineScope) {

    suspend fun load(): List<StickerType> {
        return StickerCache.instance.loadStickerTypes()
    }
}
