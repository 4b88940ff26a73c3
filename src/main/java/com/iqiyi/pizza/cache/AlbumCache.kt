/*
 * Stores, reads and clears albums through the database's album DAO. Saving and clearing log any
 * exception and carry on, while loading lets exceptions reach the caller.
 */
package com.iqiyi.pizza.cache

import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.util2.Logger2

object AlbumCache {

    private val albumDao = DatabaseHelper.getDatabase().getAlbumDao()

    fun saveAlbums(albums: List<Album>) {
        runCatching {
            albumDao.insertAll(albums)
        }.onFailure { Logger2.error(AlbumCache::class.java, "runSafe", it) }
    }

    fun loadAlbums(): List<Album> = albumDao.loadAll()

    fun clearAlbums() {
        runCatching { albumDao.deleteAll() }
                .onFailure { Logger2.error(AlbumCache::class.java, "runSafe", it) }
    }

}
