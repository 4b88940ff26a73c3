/*
 * Suspends while StickerCache loads the stickers for one type code and returns them.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.StickerCache
import com.iqiyi.pizza.data.local.db.entities.Sticker

internal suspend fun fetchStickers(typeCode: String): List<Sticker> {
    return StickerCache.instance.loadStickersByType(typeCode)
}
