/*
 * Forwards AlbumFocusImage entity inserts, full reads and clears to its DAO without transforming
 * the data or catching errors, so callers see every DAO failure.
 */
package com.iqiyi.pizza.data.datasource

import com.iqiyi.pizza.data.local.db.albumFocusImageDao
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

object AlbumFocusImagesDataSource {
    /**
     * Captured at first access of the object; later calls all reuse this one DAO reference.
     */
    private val albumFocusImageDao = DatabaseHelper.database.albumFocusImageDao

    fun insert(albumFocusImage: AlbumFocusImage) {
        albumFocusImageDao.insert(albumFocusImage)
    }

    fun getAll(): List<AlbumFocusImage> {
        return albumFocusImageDao.loadAll()
    }

    /**
     * One DAO call for the whole list, so there is no per-item insert loop here.
     */
    fun insertAll(albumFocusImages: List<AlbumFocusImage>) {
        albumFocusImageDao.insertAll(albumFocusImages)
    }

    fun deleteAll() {
        albumFocusImageDao.deleteAll()
    }
}
