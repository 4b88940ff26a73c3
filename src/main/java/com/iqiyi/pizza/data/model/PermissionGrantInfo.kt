/*
 * Gson maps the JSON keys pms and state to a permission name and an integer grant state.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class PermissionGrantInfo(@SerializedName("pms") val permission: String,
                               @SerializedName("state") val grantState: Int)
