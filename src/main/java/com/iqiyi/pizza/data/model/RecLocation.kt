/*
 * Longitude and latitude kept as strings, both defaulting to empty, under matching JSON keys.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class RecLocation(@SerializedName("longitude") var longitude: String = "",
                       @SerializedName("latitude") var latitude: String = "")
