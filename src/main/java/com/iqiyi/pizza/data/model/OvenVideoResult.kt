/*
 * Gson-mapped pair of a video id and its URL.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class OvenVideoResult(@SerializedName("id") val id: String,
                           @SerializedName("url") val url: String)
