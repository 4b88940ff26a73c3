/*
 * Holds one part's number, size, modified time and ETag, mapped from JSON with eTag read from the
 * key eTag.
 */
package com.velreren.qyuploader.net.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PartSummary(
    var partNumber: Int = 0,

    var lastModified: Date? = null,

    @SerializedName("eTag")
    var eTag: String = "",

    var size: Long = 0
)
