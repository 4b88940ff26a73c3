/*
 * Room data access for publish_progress rows, keyed by fileKey. Room generates the implementation
 * and runs each query as written.
 */
package com.velreren.qyuploader.data.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.velreren.qyuploader.data.local.db.entities.PublishProgress

@Dao
interface PublishProgressDao {
    /**
     * REPLACE makes an insert for an existing fileKey overwrite that row, so saving progress again
     * updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(publishProgress: PublishProgress)

    @Query("DELETE FROM publish_progress WHERE fileKey = :fileKey")
    fun delete(fileKey: String)

    @Query("DELETE FROM publish_progress")
    fun deleteAll()

    @Query("SELECT * FROM publish_progress WHERE fileKey = :fileKey")
    fun loadByKey(fileKey: String): PublishProgress?

    @Query("SELECT * FROM publish_progress WHERE md5 = :md5")
    fun loadByMd5(md5: String): List<PublishProgress>

    @Query("SELECT * FROM publish_progress")
    fun loadAll(): List<PublishProgress>
}
