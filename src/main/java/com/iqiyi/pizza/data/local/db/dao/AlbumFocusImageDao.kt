/*
 * Room DAO for album_focus_images. Inserts replace rows with a matching primary key, loadAll
 * returns every stored focus image, and deleteAll clears them all.
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage

@Dao
interface AlbumFocusImageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(albumFocusImage: AlbumFocusImage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(albumFocusImages: List<AlbumFocusImage>)

    @Query("select * from album_focus_images")
    fun loadAll(): List<AlbumFocusImage>

    @Query("delete from album_focus_images")
    fun deleteAll()
}
