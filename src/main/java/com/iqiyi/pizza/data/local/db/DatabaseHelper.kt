package com.iqiyi.pizza.data.local.db

import android.arch.persistence.room.Room
import android.content.Context
import com.iqiyi.pizza.util.launchWithContext
import java.util.concurrent.atomic.AtomicBoolean

object DatabaseHelper {
    /**
     * True until the first create call claims the build, so only one build is started.
     */
    private val initializing = AtomicBoolean(true)

    /**
     * Reading this before the block in create has assigned it throws, since it is lateinit.
     */
    @get:JvmName("databaseValue")
    lateinit var database: AppDatabase

    fun getDatabase(): AppDatabase = database

    fun create(context: Context) {
        // Only the first call builds the database
        if (initializing.compareAndSet(true, false)) {
            launchWithContext {
                database = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        AppDatabase.DATABASE_NAME).fallbackToDestructiveMigration().build()
            }
        }
    }
}

/** The property form some callers use for AppDatabase's DAO getters. */
val AppDatabase.albumCardDao get() = getAlbumCardDao()
val AppDatabase.albumCategoryDao get() = getAlbumCategoryDao()
val AppDatabase.albumFocusImageDao get() = getAlbumFocusImageDao()
val AppDatabase.albumDao get() = getAlbumDao()
val AppDatabase.feedDao get() = getFeedDao()
val AppDatabase.pingbackDao get() = getPingbackDao()
val AppDatabase.stickerDao get() = getStickerDao()
val AppDatabase.stickerTypeDao get() = getStickerTypeDao()
