/*
 * Holds a page's share fields, read by Gson; only a non-empty url makes it shareable.
 */
package com.iqiyi.pizza.web

import com.google.gson.annotations.SerializedName

class ShareData(val title: String="",
                val desc: String="",
                val url: String="",
                @SerializedName("cover_url") val coverUrl: String="") {
    val isValid: Boolean
        get() = url.isNotEmpty()
}
