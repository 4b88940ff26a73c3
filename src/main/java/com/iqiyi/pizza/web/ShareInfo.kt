package com.iqiyi.pizza.web

import com.google.gson.annotations.SerializedName

/**
 * Class to represent the information to be shared.
 */
class ShareInfo(val title: String,
                val desc: String,
                val url: String,
                @SerializedName("cover_url")
                val coverUrl: String) {

    /**
     * An empty url means the dialog skips sharing and only dismisses.
     */
    fun hasUrl(): Boolean = url.isNotEmpty()

}
