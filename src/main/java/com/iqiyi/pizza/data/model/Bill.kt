/*
 * Holds one range's expense and income totals, its target time, trade details and user id, with
 * Gson mapping each JSON field name.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class Bill(
        @SerializedName("range_expense")
        var expense: Long = 0,
        @SerializedName("range_income")
        var income: Long = 0,
        @SerializedName("time_target")
        var targetTime: String? = null,
        @SerializedName("trade_detail_list")
        var list: List<TradeDetail>? = null,
        @SerializedName("uid")
        var uid: Long? = null
)
