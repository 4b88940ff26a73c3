/*
 * Reads and writes stickers and sticker types through two DAOs taken from the same database.
 * Single stickers are inserted one at a time, while whole sets are replaced: the stickers of one
 * type, or all types at once.
 */
package com.iqiyi.pizza.cache

import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType

object StickerCache {
    /** The callers' name for this object. */
    val instance: StickerCache get() = this

    private val stickerDao = DatabaseHelper.getDatabase().getStickerDao()
    private val stickerTypeDao = DatabaseHelper.getDatabase().getStickerTypeDao()

    fun loadStickersByType(type: String): List<Sticker> = stickerDao.loadByType(type)

    fun loadSticker(id: Long): Sticker? = stickerDao.load(id)

    fun loadStickerTypes(): List<StickerType> = stickerTypeDao.loadAll()

    fun saveSticker(sticker: Sticker) {
        stickerDao.insert(sticker)
    }

    /**
     * Deleting the type's rows before inserting keeps stickers from an earlier list from remaining
     * beside the new ones.
     */
    fun replaceStickersByType(type: String, stickers: List<Sticker>) {
        stickerDao.deleteByType(type)
        stickerDao.insertAll(stickers)
    }

    fun replaceStickerTypes(stickerTypes: List<StickerType>) {
        stickerTypeDao.deleteAll()
        stickerTypeDao.insertAll(stickerTypes)
    }

}
