/*
 * Room DAO for sticker_type. It provides inserts that overwrite rows with an equal primary key, a
 * full read, a nullable lookup by id and a delete of all rows.
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.local.db.entities.StickerType

@Dao
interface StickerTypeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(stickerType: StickerType)

    /**
     * Applies REPLACE to each element, so a list with two equal ids keeps only the later one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(stickerTypes: List<StickerType>)

    @Query("select * from sticker_type")
    fun loadAll(): List<StickerType>

    /**
     * Looks up one sticker type by primary key; null when no row has this id.
     */
    @Query("select * from sticker_type where id=:id")
    fun load(id: Long): StickerType?

    @Query("delete from sticker_type")
    fun deleteAll()
}
