/*
 * Describes one entry point for obtaining coins, read from JSON through Gson's SerializedName key
 * mappings.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves it null.
 */
data class CoinEntrance(
        @SerializedName("entrance")
        var type: Int? = null, // 入口标识
        @SerializedName("image_url")
        var image: String? = null, // 图标
        @SerializedName("label")
        var label: String? = null, // 描述文案
        @SerializedName("order_id")
        var index: Int? = null, // 序号
        @SerializedName("valid")
        var valid: Boolean? = null, // 入口是否有效
)
