package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.StickerCache

/**
 * Always reads through the shared StickerCache instance, by type code.
 */
private suspend fun fetchStickers(typeCode: String): List<StickerData> {
    return StickerCache.instance.loadStickersByType(typeCode)
}
