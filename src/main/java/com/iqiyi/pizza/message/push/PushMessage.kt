/*
 * Top-level JSON envelope of a push, wrapping a Message plus display fields; PushMessageReceiver
 * reads only its message field.
 */
package com.iqiyi.pizza.message.push

import com.google.gson.annotations.SerializedName

data class PushMessage(@SerializedName("message") var message: Message? = null,
                       @SerializedName("loc") var loc: String? = "",
                       @SerializedName("style") var style: String? = "",
                       @SerializedName("verCon") var verCon: String? = "",
                       @SerializedName("imageUrl") var imageUrl: String? = ""
) {
}
