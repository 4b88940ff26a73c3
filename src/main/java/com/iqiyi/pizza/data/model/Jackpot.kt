/*
 * Gson-mapped jackpot with a sign, a price, a total chance count and a product list that defaults
 * to empty.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class Jackpot(
    @SerializedName("jackpot_sign")
    var sign: String? = null,
    @SerializedName("price")
    var price: Int = 0,
    @SerializedName("total_times")
    var chances: Int = 0,
    @SerializedName("product_list")
    var list: List<LotteryProperty> = emptyList()
)
