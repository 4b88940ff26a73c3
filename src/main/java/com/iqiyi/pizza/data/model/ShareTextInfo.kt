/*
 * Share content read by Gson from JSON keys title, description, image_url, share_direction and
 * plan_no; any missing key leaves its field null.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class ShareTextInfo(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val desc: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("share_direction")
    val direction: String? = null,
    @SerializedName("plan_no")
    val planNo: Int? = null
)
