/*
 * Replaces all stored sticker types in StickerCache with the given list.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.StickerCache
import com.iqiyi.pizza.data.local.db.entities.StickerType

fun replaceAllStickerTypes(stickers: List<StickerType>) {
    StickerCache.instance.replaceStickerTypes(stickers)
}
