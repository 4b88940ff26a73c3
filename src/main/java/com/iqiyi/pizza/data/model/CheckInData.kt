/*
 * Holds check-in fields mapped from JSON. canCheckIn is true only for status 1 and hasCheckIn only
 * for status 2; a null status gives false for both.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class CheckInData(
        @SerializedName("checkInStatus")
        var status: Int? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("value")
        var value: Int? = null
) {

    fun canCheckIn() = status?.let {
        it == 1
    } ?: false

    fun hasCheckIn() = status?.let {
        it == 2
    } ?: false

}
