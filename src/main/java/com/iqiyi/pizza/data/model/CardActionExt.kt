/*
 * Wraps one optional info string that Gson fills from JSON. It crosses a Parcel as a single
 * string, rebuilt through the CREATOR companion.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CardActionExt(
        @SerializedName("info")
        var info: String? = null
): Parcelable {
    constructor(source: Parcel) : this(
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * Writes only info, so the Parcel constructor must read exactly one string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(info)
    }

    companion object CREATOR : Parcelable.Creator<CardActionExt> {
        override fun createFromParcel(source: Parcel): CardActionExt =
                CardActionExt(source)

        override fun newArray(size: Int): Array<CardActionExt?> = arrayOfNulls(size)
    }
}
