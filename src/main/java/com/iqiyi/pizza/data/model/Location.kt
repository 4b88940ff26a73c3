/*
 * Latitude and longitude pair that Gson maps from the lat and lng keys and that can be passed in a
 * Parcel. Each coordinate may be null.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Location(@SerializedName("lat") var lat: Double?,
                    @SerializedName("lng") var lng: Double?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // lat is a var, so the null check does not smart-cast it and !! is needed. A 1 flag
            // comes before the value, and a lone 0 marks null.
            if (lat != null) {
                writeInt(1)
                writeDouble(lat!!)
            } else {
                writeInt(0)
            }
            if (lng != null) {
                writeInt(1)
                writeDouble(lng!!)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Location> {
            override fun createFromParcel(parcel: Parcel): Location {
                with(parcel) {
                    // Kotlin evaluates arguments left to right, so lat's flag and value are read
                    // before lng's, matching the order in writeToParcel.
                    return Location(if (readInt() != 0) readDouble() else null,
                            if (readInt() != 0) readDouble() else null)
                }
            }

            override fun newArray(size: Int): Array<out Location?> {
                return arrayOfNulls(size)
            }
        }
    }

}
