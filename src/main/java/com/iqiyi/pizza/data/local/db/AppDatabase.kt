/*
 * Declares the Room database for eight tables (stickers, sticker types, album focus images, album
 * categories, albums, album cards, feeds and pingbacks) and gives one DAO getter per table. Room
 * generates the concrete class and the DAO implementations.
 */
package com.iqiyi.pizza.data.local.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.iqiyi.pizza.data.local.db.dao.AlbumCardDao
import com.iqiyi.pizza.data.local.db.dao.AlbumCategoryDao
import com.iqiyi.pizza.data.local.db.dao.AlbumDao
import com.iqiyi.pizza.data.local.db.dao.AlbumFocusImageDao
import com.iqiyi.pizza.data.local.db.dao.FeedDao
import com.iqiyi.pizza.data.local.db.dao.PingbackDao
import com.iqiyi.pizza.data.local.db.dao.StickerDao
import com.iqiyi.pizza.data.local.db.dao.StickerTypeDao
import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.Pingback
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.local.db.entities.StickerType
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.AlbumCard
import com.iqiyi.pizza.data.model.AlbumCategory

/**
 * Changing any listed entity's columns means raising this version. DatabaseHelper builds with
 * fallbackToDestructiveMigration, so an upgrade without a migration drops and recreates every
 * table, and all cached rows are lost.
 */
@Database(entities = [Sticker::class, StickerType::class, AlbumFocusImage::class, AlbumCategory::class, Album::class,
    AlbumCard::class, Feed::class, Pingback::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getStickerDao(): StickerDao

    abstract fun getStickerTypeDao(): StickerTypeDao

    abstract fun getAlbumFocusImageDao(): AlbumFocusImageDao

    abstract fun getAlbumCategoryDao(): AlbumCategoryDao

    abstract fun getAlbumDao(): AlbumDao

    abstract fun getAlbumCardDao(): AlbumCardDao

    abstract fun getFeedDao(): FeedDao

    abstract fun getPingbackDao(): PingbackDao

    companion object {
        /**
         * SQLite file name that DatabaseHelper passes to Room.databaseBuilder.
         */
        const val DATABASE_NAME = "pizza"
    }
}
