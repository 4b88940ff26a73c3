/*
 * Gson maps the JSON key "l" onto location, this model's only field.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class VideoStreamInfo(
    @SerializedName("l") val location: String)
