/*
 * Wraps the album DAO so that every write runs in try/catch, logs any Throwable through warn and
 * returns normally; reads are not wrapped.
 */
package com.iqiyi.pizza.data.datasource

import com.iqiyi.pizza.data.local.db.albumDao
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.utils.warn

object AlbumLocalDataSource {
    private val albumDao = DatabaseHelper.database.albumDao

    /**
     * Unguarded, so a DAO failure here reaches the caller, unlike the writes below.
     */
    fun getAll(): List<Album> = albumDao.loadAll()

    // Write failures are logged and swallowed.
    fun insert(album: Album) {
        try {
            albumDao.insert(album)
        } catch (e: Throwable) {
            // All three writes log with the same "runSafe" label, so the message itself does not
            // name the failed operation.
            warn(AlbumLocalDataSource::class.java, "runSafe", e)
        }
    }

    fun insertAll(albums: List<Album>) {
        try {
            albumDao.insertAll(albums)
        } catch (e: Throwable) {
            warn(AlbumLocalDataSource::class.java, "runSafe", e)
        }
    }

    fun deleteAll() {
        try {
            albumDao.deleteAll()
        } catch (e: Throwable) {
            warn(AlbumLocalDataSource::class.java, "runSafe", e)
        }
    }
}
