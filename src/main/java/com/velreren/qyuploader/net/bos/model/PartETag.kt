package com.velreren.qyuploader.net.bos.model

/**
 * An uploaded part of a multipart upload, as completeMultipartUpload sends it back.
 */
data class PartETag(var partNumber: Int = 0, var eTag: String? = null)
