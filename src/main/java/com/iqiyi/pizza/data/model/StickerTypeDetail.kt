package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Sticker

/**
 * One sticker category as the server lists it (v1/props/get_all_props): its type key, its shown
 * name and its stickers, in server order.
 */
data class StickerTypeDetail(
        @SerializedName("type_index") var typeIndex: String,
        @SerializedName("chinese_name") var chineseName: String,
        @SerializedName("result_list") var resultList: MutableList<Sticker>
)
