package com.velreren.qyuploader.data.local.db

import android.arch.persistence.room.Room
import android.content.Context

/**
 * Opens the uploader's database once per process (QYUploadManager creates it before uploading).
 */
object DatabaseHelper {
    private const val DATABASE_NAME = "qyuploader.db"

    @Volatile
    var database: AppDatabase? = null
        private set

    fun isDatabaseCreated(): Boolean = database != null

    @Synchronized
    fun create(context: Context) {
        if (database == null) {
            database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME).build()
        }
    }
}
