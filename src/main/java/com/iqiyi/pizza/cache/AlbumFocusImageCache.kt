/*
 * Keeps album focus images in the local database: save inserts a list, load returns what the DAO
 * gives back, and clear deletes. Each call passes straight to one DAO with no error handling.
 */
package com.iqiyi.pizza.cache

import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

object AlbumFocusImageCache {
    /** The callers' name for this object. */
    val instance: AlbumFocusImageCache get() = this

    private val albumFocusImageDao = DatabaseHelper.getDatabase().getAlbumFocusImageDao()

    fun saveFocusImages(albumFocusImages: List<AlbumFocusImage>) {
        albumFocusImageDao.insertAll(albumFocusImages)
    }

    fun loadFocusImages(): List<AlbumFocusImage> = albumFocusImageDao.loadAll()

    fun clearFocusImages() {
        albumFocusImageDao.deleteAll()
    }

}
