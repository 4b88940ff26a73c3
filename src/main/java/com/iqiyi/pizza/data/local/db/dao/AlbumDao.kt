/*
 * Room DAO for the album table. An insert overwrites a row with the same primary key, and the
 * table can be read or emptied as a whole.
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.model.Album

@Dao
interface AlbumDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(album: Album)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(albums: List<Album>)

    @Query("select * from album")
    fun loadAll(): List<Album>

    @Query("delete from album")
    fun deleteAll()
}
