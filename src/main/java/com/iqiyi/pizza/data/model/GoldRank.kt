/*
 * Gson-mapped ranking row of rank, user profile and coin count, all nullable.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class GoldRank(
    @SerializedName("rank") var rank: Int? = null,
    @SerializedName("user") var user: UserProfile? = null,
    @SerializedName("coins") var coins: Int? = null)
