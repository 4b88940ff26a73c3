package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * 推荐用户数据结构
 *
 */
data class RecommendUser(
        @SerializedName("list")
        val userList: List<UserProfile>?,
        @SerializedName("rec_attribute")
        val recAttribute: RecAttribute?
)
