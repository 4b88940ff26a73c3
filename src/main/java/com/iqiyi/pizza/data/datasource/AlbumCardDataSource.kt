/*
 * Passes AlbumCard inserts, full reads and clears straight to the album card DAO, with no caching
 * or error handling, so DAO exceptions reach the caller.
 */
package com.iqiyi.pizza.data.datasource

import com.iqiyi.pizza.data.local.db.albumCardDao
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.model.AlbumCard

object AlbumCardDataSource {
    /**
     * Read once when the object is first accessed, so DatabaseHelper.database must be usable by
     * then.
     */
    private val albumCardDao = DatabaseHelper.database.albumCardDao

    fun insert(albumCategory: AlbumCard) {
        albumCardDao.insert(albumCategory)
    }

    fun getAll(): List<AlbumCard> {
        return albumCardDao.loadAll()
    }

    fun insertAll(cards: List<AlbumCard>) {
        albumCardDao.insertAll(cards)
    }

    fun deleteAll() {
        albumCardDao.deleteAll()
    }
}
