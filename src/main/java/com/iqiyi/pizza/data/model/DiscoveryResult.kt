/*
 * One page of discovery entries from JSON: the list items, a has_more flag, index and total.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class DiscoveryResult(
        @SerializedName("has_more") var hasMore: Boolean,
        var index: Long?,
        @SerializedName("list") var list: List<DiscoveryDTO>?,
        var total: Long?
)
