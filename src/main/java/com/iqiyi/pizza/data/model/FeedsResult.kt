/*
 * A feed list from JSON, with the total key read into resultSize.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed

data class FeedsResult(@SerializedName("total") var resultSize: Int, var list: List<Feed>)
