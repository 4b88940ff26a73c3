/*
 * Room DAO for the feed table. Besides replace-on-conflict inserts, loadAll and deleteAll, it
 * reads rows by id once (loadRawFeeds) or as observable data (load).
 */
package com.iqiyi.pizza.data.local.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.iqiyi.pizza.data.local.db.entities.Feed

@Dao
interface FeedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(feed: Feed)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(feeds: List<Feed>)

    @Query("select * from feed")
    fun loadAll(): List<Feed>

    @Query("select * from feed where id=:id")
    fun loadRawFeeds(id: Long): List<Feed>

    /**
     * Room re-runs this query and emits a new list whenever the feed table changes. No match gives
     * an empty list.
     */
    @Query("select * from feed where id=:id")
    fun load(id: Long): LiveData<List<Feed>>

    @Query("delete from feed")
    fun deleteAll()
}
