/*
 * One page of feeds parsed from JSON: the total key fills totalPages and list fills feedList,
 * alongside has_more and index.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed

data class FeedResult(
        @SerializedName("has_more") var hasMore: Boolean,
        var index: Long? = null,
        @SerializedName("list") var feedList: List<Feed>,
        @SerializedName("total") var totalPages: Int
)
