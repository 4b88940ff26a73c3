/*
 * Pairs a numeric uid with a replaceable, nullable SIP account record.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class SipAccountPref(@SerializedName("uid") val uid: Long? = null,
                          @SerializedName("sip_account") var account: SipAccountInfo? = null)
