/*
 * Room DAO for the album_card table. An insert replaces any row with the same primary key, loadAll
 * reads every row, and deleteAll empties the table.
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.model.AlbumCard

@Dao
interface AlbumCardDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(albumCard: AlbumCard)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(albumCards: List<AlbumCard>)

    @Query("select * from album_card")
    fun loadAll(): List<AlbumCard>

    @Query("delete from album_card")
    fun deleteAll()
}
