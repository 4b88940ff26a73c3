/*
 * Saves a single sticker through the shared StickerCache instance.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.cache.StickerCache
import com.iqiyi.pizza.data.local.db.entities.Sticker

fun insertSticker(sticker: Sticker) {
    StickerCache.instance.saveSticker(sticker)
}
