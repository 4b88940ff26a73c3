/*
 * Holds the JSON body of a push. exInfo stays a raw JSON string, which the receiver parses
 * separately into ExInfo.
 */
package com.iqiyi.pizza.message.push

import com.google.gson.annotations.SerializedName

data class Message(@SerializedName("exinfo") var exInfo: String? = null,
         @SerializedName("title") var title: String? = "",
         @SerializedName("content") var content: String? = "",
         @SerializedName("title_cf") var titleCF: String? = "",
         @SerializedName("content_cf") var contentCF: String? = "",
         @SerializedName("id") var id: Long? = 0,
         @SerializedName("badge") var badge: Int? = 0
) {
}
