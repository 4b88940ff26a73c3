package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * 用户结果
 *
 * @param resultSize 结果数目, 对应 JSON 字段 total
 * @param list 用户列表
 */
data class UserResult(@SerializedName(value = "total") var resultSize: Int, var list: List<UserProfile>)
