/*
 * Redirect response; Gson reads location from JSON key "l", code by name.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class VideoRedirectInfo(

        @SerializedName("l")
        val location: String,

        val code: String
)
