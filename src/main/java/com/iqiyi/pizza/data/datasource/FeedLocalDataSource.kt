/*
 * Feed access through the feed DAO: getFeeds gives LiveData for one author to observe, getRawFeeds
 * a plain list for that author, and the rest insert, list or clear all feeds.
 */
package com.iqiyi.pizza.data.datasource

import com.iqiyi.pizza.data.local.db.feedDao
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.local.db.DatabaseHelper
import com.iqiyi.pizza.data.local.db.entities.Feed

object FeedLocalDataSource {

    private val feedDao = DatabaseHelper.database.feedDao

    /**
     * author is a Long id matched by the DAO query; observers receive updates through the returned
     * LiveData.
     */
    fun getFeeds(author: Long): LiveData<List<Feed>> = feedDao.load(author)

    /**
     * Same author filter as getFeeds, but returns a list read once at call time instead of an
     * observable.
     */
    fun getRawFeeds(author: Long): List<Feed> = feedDao.loadRawFeeds(author)

    fun insert(feed: Feed) {
        feedDao.insert(feed)
    }

    fun getAll(): List<Feed> {
        return feedDao.loadAll()
    }

    fun insertAll(feeds: List<Feed>) {
        feedDao.insertAll(feeds)
    }

    fun deleteAll() {
        feedDao.deleteAll()
    }
}
