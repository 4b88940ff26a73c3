/*
 * Stores, reads and clears album cards through the database's album card DAO. None of the three
 * calls catches exceptions, so DAO failures reach the caller.
 */
package com.iqiyi.pizza.cache

import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.model.AlbumCard

/**
 * 相册卡片本地数据缓存对象
 */
object AlbumCardCache {
    /** The callers' name for this object. */
    val instance: AlbumCardCache get() = this

    private val albumCardDao = DatabaseHelper.getDatabase().getAlbumCardDao()

    fun saveCards(cards: List<AlbumCard>) {
        albumCardDao.insertAll(cards)
    }

    fun loadCards(): List<AlbumCard> = albumCardDao.loadAll()

    fun clearCards() {
        albumCardDao.deleteAll()
    }

}
