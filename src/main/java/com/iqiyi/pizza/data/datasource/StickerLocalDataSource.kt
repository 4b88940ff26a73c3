/*
 * Reads and writes stickers and sticker types through two DAOs; stickers can be fetched all at
 * once, by type string, or by id. The replace methods delete first and then insert as two separate
 * DAO calls with no transaction here, so a failed insert leaves the deleted rows gone.
 */
package com.iqiyi.pizza.data.datasource

import com.iqiyi.pizza.data.local.db.stickerTypeDao
import com.iqiyi.pizza.data.local.db.stickerDao
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType

object StickerLocalDataSource {
    private val stickerDao = DatabaseHelper.database.stickerDao
    private val stickerTypeDao = DatabaseHelper.database.stickerTypeDao

    fun getAllStickers(): List<Sticker> {
        return stickerDao.loadAll()
    }

    fun getStickersByType(type: String): List<Sticker> {
        return stickerDao.loadByType(type)
    }

    /**
     * Nullable result: null when no sticker has this id.
     */
    fun getStickerById(id: Long): Sticker? {
        return stickerDao.load(id)
    }

    fun getAllStickerTypes(): List<StickerType> {
        return stickerTypeDao.loadAll()
    }

    fun insert(sticker: Sticker) {
        stickerDao.insert(sticker)
    }

    fun insertAllStickers(stickers: List<Sticker>) {
        stickerDao.insertAll(stickers)
    }

    /**
     * Only rows of type are deleted, but every sticker in the list is inserted whatever its own
     * type; with type "a" and a list holding a "b" sticker, existing "b" rows stay and the new one
     * is added.
     */
    fun replaceStickersByType(type: String, stickers: List<Sticker>) {
        stickerDao.deleteByType(type)
        stickerDao.insertAll(stickers)
    }

    /**
     * Clears all sticker types before inserting, so an empty list leaves the table empty; stickers
     * are not touched.
     */
    fun replaceAllStickerTypes(stickerTypes: List<StickerType>) {
        stickerTypeDao.deleteAll()
        stickerTypeDao.insertAll(stickerTypes)
    }
}
