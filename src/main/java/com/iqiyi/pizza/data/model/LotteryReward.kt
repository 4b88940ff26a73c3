/*
 * Gson model of a lottery reward that is not Parcelable; the totalScore key lands in coins, which
 * stays 0 when absent, while every other field stays null if its key is missing.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class LotteryReward(
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("image_url")
    var url: String? = null,

    @SerializedName("value")
    var value: Int? = null,

    @SerializedName("order")
    var order: Int? = null,

    @SerializedName("order_no")
    var orderCode: String? = null,

    @SerializedName("reward_description")
    var rewardDescription: String? = null,

    @SerializedName("totalScore")
    var coins: Int = 0,

    @SerializedName("win_reward")
    var win: Boolean? = null
)
