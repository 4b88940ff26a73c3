/*
 * Describes a completed multipart upload as a BosResponse whose fields are nullable and default to
 * null.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName
import com.velreren.qyuploader.net.bos.BosResponse

data class CompleteMultipartUploadResponse(
    @SerializedName("bucket")
    var bucketName: String? = null,
    var key: String? = null,
    var location: String? = null,
    var eTag: String? = null,
    var crc32: Long? = null
) : BosResponse()
