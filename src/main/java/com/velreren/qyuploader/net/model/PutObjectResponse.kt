package com.velreren.qyuploader.net.model

import com.velreren.qyuploader.net.bos.BosResponse

/**
 * Single-object upload result; eTag stays empty and crc32 stays 0 when absent.
 */
data class PutObjectResponse(
    /**
     * The ETag of the object, which
     * identifies specific content stored in the object.
     */
    var eTag: String = "",

    var crc32: Long = 0
) : BosResponse()
