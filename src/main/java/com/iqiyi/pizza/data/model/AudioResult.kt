/*
 * Gson target pairing the JSON "total" count, held in resultSize, with a list of Audio items.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class AudioResult(
    @SerializedName("total")
    var resultSize: Int,
    var list: List<Audio>
)
