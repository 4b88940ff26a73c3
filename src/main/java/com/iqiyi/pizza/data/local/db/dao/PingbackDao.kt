/*
 * Room DAO for pingback that only adds rows, replacing one with the same primary key, and reads
 * them all back. Nothing here deletes rows.
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.local.db.entities.Pingback

@Dao
interface PingbackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pingback: Pingback)

    @Query("select * from pingback")
    fun loadAll(): List<Pingback>
}
