package com.velreren.qyuploader.net.model

import com.velreren.qyuploader.net.bos.BosResponse
import com.velreren.qyuploader.net.bos.model.PartETag

/**
 * Result of one uploadPart: the part's ETag (checked against its MD5) and CRC32.
 */
data class UploadPartResponse(
    var partNumber: Int = 0,
    var eTag: String = "",
    var crc32: Long = 0
) : BosResponse() {
    /** The part as completeMultipartUpload takes it. */
    val partETag: PartETag
        get() = PartETag(partNumber, eTag)
}
