/*
 * Room DAO for album_category. It provides replace-on-conflict inserts, a full read and a full
 * delete.
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.model.AlbumCategory

@Dao
interface AlbumCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(albumCategory: AlbumCategory)

    /**
     * Each row that clashes on primary key is replaced, and an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(albumCategories: List<AlbumCategory>)

    @Query("select * from album_category")
    fun loadAll(): List<AlbumCategory>

    @Query("delete from album_category")
    fun deleteAll()
}
