/*
 * A geographic point whose JSON keys x and y map to longitude and latitude. It is Parcelable so it
 * can pass between Android components. Each nullable coordinate is written as a presence flag,
 * with the double following only when the flag is 1.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Point(
        @SerializedName("x")var lng: Double?,
        @SerializedName("y") var lat: Double?) : Parcelable {
    /**
     * Must read in the same order writeToParcel writes, lng first and then lat. A zero flag gives
     * null and reads no double.
     */
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null
    )
       override fun writeToParcel(parcel: Parcel, flags: Int) {
           if (lng != null) {
               parcel.writeInt(1)
               parcel.writeDouble(lng!!)
           } else {
               parcel.writeInt(0)
           }
           if (lat != null) {
               parcel.writeInt(1)
               parcel.writeDouble(lat!!)
           } else {
               parcel.writeInt(0)
           }
       }
    override fun describeContents(): Int = 0
       /**
        * The Android framework finds the Parcelable creator through the name CREATOR.
        */
       companion object CREATOR : Parcelable.Creator<Point> {
           override fun createFromParcel(parcel: Parcel): Point = Point(parcel)
           override fun newArray(size: Int): Array<Point?> = arrayOfNulls(size)
       }
}
