/*
 * TradeDetail holds one trade record that Gson fills from JSON, with each field taking the key
 * named in its annotation. It has no behaviour of its own. Every field is nullable except amount,
 * which is a non-null Long that defaults to 0.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; a response
 * without trade_amount leaves amount at 0, and other missing keys stay null.
 */
data class TradeDetail(@SerializedName("description")
                       var description: String? = null,
                       @SerializedName("trade_amount")
                       var amount: Long = 0,
                       @SerializedName("trade_date")
                       var date: Long? = null,
                       @SerializedName("trade_mode")
                       var mode: String? = null,
                       @SerializedName("trade_state")
                       var state: String? = null,
                       @SerializedName("trade_state_description")
                       var stateDescription: String? = null,
                       @SerializedName("trade_type")
                       var type: Int? = null,
                       @SerializedName("trade_icon")
                       var icon: String? = null,
                       @SerializedName("serial_number")
                       var serial: String? = null,
                       @SerializedName("uid")
                       var uid: Long? = null
)
