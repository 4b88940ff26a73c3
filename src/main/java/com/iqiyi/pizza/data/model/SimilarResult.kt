/*
 * A feed list and a RecAttribute read from JSON keys feed_list and rec_attribute; either stays
 * null when absent.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed

data class SimilarResult(
    @SerializedName("feed_list")
    val feedList: List<Feed>?,
    @SerializedName("rec_attribute")
    val recAttribute: RecAttribute?
)
