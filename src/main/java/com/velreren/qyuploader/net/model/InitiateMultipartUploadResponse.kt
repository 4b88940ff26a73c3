/*
 * Describes a started multipart upload, holding its uploadId, as a BosResponse whose fields all
 * default to null.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName
import com.velreren.qyuploader.net.bos.BosResponse

data class InitiateMultipartUploadResponse(
    @SerializedName("bucket")
    var bucketName: String? = null,
    var key: String? = null,
    var uploadId: String? = null
) : BosResponse()
