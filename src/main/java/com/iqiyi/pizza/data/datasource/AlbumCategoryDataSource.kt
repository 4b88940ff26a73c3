/*
 * Forwards AlbumCategory inserts, full reads and clears to the album category DAO one call each;
 * any exception from the DAO propagates to the caller unchanged.
 */
package com.iqiyi.pizza.data.datasource

import com.iqiyi.pizza.data.local.db.albumCategoryDao
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.model.AlbumCategory

object AlbumCategoryDataSource {
    /**
     * Fetched from DatabaseHelper.database during object initialisation, on first use of this
     * object.
     */
    private val albumCategoryDao = DatabaseHelper.database.albumCategoryDao

    fun insert(albumCategory: AlbumCategory) {
        albumCategoryDao.insert(albumCategory)
    }

    fun getAll(): List<AlbumCategory> {
        return albumCategoryDao.loadAll()
    }

    fun insertAll(categories: List<AlbumCategory>) {
        albumCategoryDao.insertAll(categories)
    }

    fun deleteAll() {
        albumCategoryDao.deleteAll()
    }
}
