/*
 * Generic wrapper for a recommended list of any item type, plus its rec_attribute metadata; both
 * may be null.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class CommonRecommendResult<T>(
    @SerializedName("list")
    val list: List<T>? = null,
    @SerializedName("rec_attribute")
    val recAttribute: RecAttribute? = null
)
