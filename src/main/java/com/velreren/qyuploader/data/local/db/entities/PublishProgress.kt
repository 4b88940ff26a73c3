package com.velreren.qyuploader.data.local.db.entities

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Upload progress of one file, kept so an interrupted upload resumes: its upload id, the file's
 * MD5 and the last slice sent (-1 before the first).
 */
@Entity(tableName = "publish_progress")
data class PublishProgress(
    @PrimaryKey
    var fileKey: String,
    var uploadId: String?,
    var md5: String?,
    var progressIndex: Int
)
