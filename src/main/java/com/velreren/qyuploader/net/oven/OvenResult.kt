package com.velreren.qyuploader.net.oven

import com.google.gson.annotations.SerializedName

/**
 * oven服务器返回数据
 * */
data class OvenResult(@SerializedName("id") val id: String,
                      @SerializedName("url") val url: String)
