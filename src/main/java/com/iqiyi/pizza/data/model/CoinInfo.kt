/*
 * Holds the user's coin balance and the list of coin entrances, parsed from JSON by Gson.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class CoinInfo(
        @SerializedName("coins")
        var coins: Long = 0, // 用户拥有的虚拟币个数
        @SerializedName("entrance_list")
        var entrances: List<CoinEntrance>? = null, // 虚拟币获取入口列表
)
