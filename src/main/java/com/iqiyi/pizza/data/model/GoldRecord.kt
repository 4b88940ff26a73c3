/*
 * Gson-mapped balance change record of balance, delta, description, event timestamp and numeric
 * operation type, each null when the JSON omits it.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class GoldRecord(
    @SerializedName("balance") var balance: Int? = null,
    @SerializedName("delta") var delta: Int? = null,
    @SerializedName("description") var desc: String? = null,
    @SerializedName("event_timestamp") var timestamp: Long? = null,
    @SerializedName("operation_type") var type: Int? = null
)
