package com.iqiyi.pizza.data.local.db

import android.arch.persistence.room.Room
import android.content.Context
import com.iqiyi.pizza.util.launchWithContext
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

object DatabaseHelper {
    /**
     * True until the first create call claims the build, so only one build is started.
     */
    private val initializing = AtomicBoolean(true)

    /**
     * Released once the build started by create has finished.
     */
    private val built = CountDownLatch(1)

    @Volatile
    private lateinit var value: AppDatabase

    /**
     * Reading this after create waits for the build; before create it throws, since the value is lateinit.
     */
    @get:JvmName("databaseValue")
    val database: AppDatabase
        get() {
            if (!initializing.get()) built.await()
            return value
        }

    fun getDatabase(): AppDatabase = database

    fun create(context: Context) {
        // Only the first call builds the database
        if (initializing.compareAndSet(true, false)) {
            launchWithContext {
                try {
                    value = Room.databaseBuilder(
                            context,
                            AppDatabase::class.java,
                            AppDatabase.DATABASE_NAME).fallbackToDestructiveMigration().build()
                } finally {
                    built.countDown()
                }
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
