/*
 * Replaces the cached stickers of one type with the given list.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.StickerCache
import com.iqiyi.pizza.data.local.db.entities.Sticker

fun replaceStickersByType(type: String, stickers: List<Sticker>) {
    StickerCache.instance.replaceStickersByType(type, stickers)
}
