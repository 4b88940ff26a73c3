/*
 * Stores, reads and clears album categories through one DAO, taken from the database when the
 * object is first used. DAO exceptions are not caught and reach the caller.
 */
package com.iqiyi.pizza.cache

import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.model.AlbumCategory

object AlbumCategoryCache {
    /** The callers' name for this object. */
    val instance: AlbumCategoryCache get() = this

    private val albumCategoryDao = DatabaseHelper.getDatabase().getAlbumCategoryDao()

    fun saveCategories(categories: List<AlbumCategory>) {
        albumCategoryDao.insertAll(categories)
    }

    fun loadCategories(): List<AlbumCategory> = albumCategoryDao.loadAll()

    fun clearCategories() {
        albumCategoryDao.deleteAll()
    }

}
