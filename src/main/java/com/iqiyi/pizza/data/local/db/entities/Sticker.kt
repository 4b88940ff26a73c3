/*
 * Holds one sticker's data, filled from JSON through Gson's SerializedName mappings and passed
 * between Android components as a Parcelable. Some JSON keys differ from the property names: "url"
 * fills thumbnail and "isNew" fills isRemoteNew. writeToParcel and createFromParcel must keep the
 * same field order, so a change to one needs the same change to the other.
 */
package com.iqiyi.pizza.data.local.db.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Sticker(
        @field:SerializedName(value = "id") var id: Long,
        @field:SerializedName(value = "name") var name: String?,
        @field:SerializedName(value = "type") var type: String,
        @SerializedName(value = "url") var thumbnail: String,
        var hint: String?,
        @field:SerializedName(value = "version") var version: String,
        var localPath: String?,
        @field:SerializedName(value = "arUrl") var arUrl: String,
        @SerializedName(value = "tag") var tag: String,
        var isChartlet: Boolean = true,
        var isInCollection: Boolean = false,
        var isLocalNew: Boolean = true,
        @field:SerializedName(value = "isNew") var isRemoteNew: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Sticker> {
        override fun createFromParcel(parcel: Parcel): Sticker {
            // Arguments follow writeToParcel's order one for one: a long, eight strings, three
            // ints that become booleans (any nonzero value reads as true), then isRemoteNew as a
            // raw int.
            return Sticker(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Sticker?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(thumbnail)
        parcel.writeString(hint)
        parcel.writeString(version)
        parcel.writeString(localPath)
        parcel.writeString(arUrl)
        parcel.writeString(tag)
        // Each flag is written as 1 or 0 so createFromParcel can restore it with != 0.
        parcel.writeInt(if (isChartlet) 1 else 0)
        parcel.writeInt(if (isInCollection) 1 else 0)
        parcel.writeInt(if (isLocalNew) 1 else 0)
        parcel.writeInt(isRemoteNew)
    }
}
