/*
 * Optional extra message data from JSON: a cover, comment_value, and comment_status defaulting to
 * 0.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

class ExtraMessage(
        var cover: String? = null,
        @SerializedName("comment_value") var commentValue: String? = null,
        @SerializedName("comment_status") var commentStatus: Int = 0
)
