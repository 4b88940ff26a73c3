/*
 * Describes where and why an item was recommended, mapped by Gson from keys such as rec_reason and
 * position, and is Parcelable. Each nullable Int is written as a 1/0 presence flag, followed by
 * the value only when it is present. Strings and the Double weight are written directly, and
 * reader and writer must keep the same field order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RecInfo(
        @SerializedName("description") var description: String?,
        @SerializedName("rank") var rank: Int?,
        @SerializedName("rec_reason") var recReason: String?,
        @SerializedName("rec_source") var recSource: String?,
        @SerializedName("weight") val weight: Double,
        @SerializedName("position") val recNum: Int?  //推荐流第几位
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecInfo> = object : Parcelable.Creator<RecInfo> {
            override fun createFromParcel(source: Parcel) =
                    RecInfo(
                            source.readString(),
                            if (source.readInt() != 0) source.readInt() else null,
                            source.readString(),
                            source.readString(),
                            source.readDouble(),
                            if (source.readInt() != 0) source.readInt() else null)

            override fun newArray(size: Int): Array<RecInfo?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        rank?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(recReason)
        parcel.writeString(recSource)
        // weight is non-null, so it has no flag and always takes one double slot.
        parcel.writeDouble(weight)
        recNum?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0
}
