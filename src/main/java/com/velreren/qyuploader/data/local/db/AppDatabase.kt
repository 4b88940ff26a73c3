/*
 * Room database with one table of PublishProgress rows, at schema version 1 with no schema export.
 * DatabaseHelper builds it, and the rows are reached through getPublishProgressDao.
 */
package com.velreren.qyuploader.data.local.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.velreren.qyuploader.data.local.db.dao.PublishProgressDao
import com.velreren.qyuploader.data.local.db.entities.PublishProgress

/**
 * The uploader's own database; AppDatabase_Impl is its generated implementation.
 */
@Database(entities = [PublishProgress::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getPublishProgressDao(): PublishProgressDao
}
