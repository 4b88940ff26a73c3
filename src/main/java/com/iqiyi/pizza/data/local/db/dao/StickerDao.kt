/*
 * Room DAO for the sticker table. It provides replace-on-conflict inserts, a full read, a nullable
 * lookup by id, and a read or delete of every sticker sharing one type value.
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.local.db.entities.Sticker

@Dao
interface StickerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sticker: Sticker)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(stickers: List<Sticker>)

    @Query("select * from sticker")
    fun loadAll(): List<Sticker>

    /**
     * Looks up one sticker by primary key; null when no row has this id.
     */
    @Query("select * from sticker where id = :id")
    fun load(id: Long): Sticker?

    @Query("select * from sticker where type = :type")
    fun loadByType(type: String): List<Sticker>

    /**
     * Removes every sticker whose type equals the argument exactly. A type with no rows deletes
     * nothing, and other types are kept.
     */
    @Query("delete from sticker where type = :type")
    fun deleteByType(type: String)
}
