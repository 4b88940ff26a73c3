/*
 * A list of recommended Feed items with shared RecAttribute metadata. Either field may be null,
 * for example when its JSON key is missing.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed

data class RecommendResult(@SerializedName("feed_list") val feedList: List<Feed>?,
                           @SerializedName("rec_attribute") val recAttribute: RecAttribute?)
