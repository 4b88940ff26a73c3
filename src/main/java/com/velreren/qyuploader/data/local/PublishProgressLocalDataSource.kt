package com.velreren.qyuploader.data.local

import com.velreren.qyuploader.data.local.db.DatabaseHelper
import com.velreren.qyuploader.data.local.db.dao.PublishProgressDao
import com.velreren.qyuploader.data.local.db.entities.PublishProgress

/**
 * Upload progress records, read and written on the uploader's worker threads. Before
 * DatabaseHelper.create nothing is stored and nothing is found.
 */
object PublishProgressLocalDataSource {
    private val dao: PublishProgressDao?
        get() = DatabaseHelper.database?.getPublishProgressDao()

    fun insert(publishProgress: PublishProgress) {
        dao?.insert(publishProgress)
    }

    fun deleteByKey(fileKey: String) {
        dao?.delete(fileKey)
    }

    fun getPublishProgressByKey(fileKey: String): PublishProgress? = dao?.loadByKey(fileKey)

    fun getPublishProgressByMd5(md5: String): List<PublishProgress>? = dao?.loadByMd5(md5)
}
