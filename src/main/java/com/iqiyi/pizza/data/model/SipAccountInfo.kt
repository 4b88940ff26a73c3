/*
 * Gson-mapped SIP account credentials: uid, client and server tokens, and two expiry times kept as
 * strings, all nullable and defaulting to null.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class SipAccountInfo(@SerializedName("uid") val uid: String? = null,
                          @SerializedName("client_token") val clientToken: String? = null,
                          @SerializedName("server_token") val serverToken: String? = null,
                          @SerializedName("hydra_expire_time") val expireTime: String? = null,
                          @SerializedName("pizza_expire_time") val pExpireTime: String? = null)
