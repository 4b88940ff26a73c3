/*
 * Holds a part listing for a multipart upload as Gson maps it from JSON, with the JSON key bucket
 * filled into bucketName.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName
import com.velreren.qyuploader.net.bos.BosResponse
import com.velreren.qyuploader.util.DateUtils
import java.text.ParseException
import java.util.Date

/**
 * The initiated time stays a raw string; initiatedDate parses it again on every read and may throw
 * ParseException, while parts defaults to an empty list.
 */
data class ListPartsResponse(
    /** 存储桶名字  */
    @SerializedName("bucket")
    var bucketName: String? = null,

    var initiated: String? = null,

    @SerializedName("isTruncated")
    var isTruncated: Boolean = false,

    var key: String? = null,

    var maxParts: Int? = null,

    var nextPartNumberMarker: Int = 0,

    var owner: User? = null,

    var partNumberMarker: Int = 0,

    var storageClass: String? = null,

    var parts: List<PartSummary> = arrayListOf(),

    var uploadId: String? = null
) : BosResponse() {


    /** 解析后的 [initiated] 时间 */
    val initiatedDate: Date?
        @Throws(ParseException::class)
        get() = DateUtils.parseAlternateIso8601Date(initiated)

}
