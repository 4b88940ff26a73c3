/*
 * Models a category with status, id, name and optional creation and modification times. It is
 * parcelled as two ints and a string, then each timestamp behind a presence flag.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Category(
        var status: Int,
        var id: Int,
        var name: String,
        @SerializedName("created_time")
        var createdTime: Long?,
        @SerializedName("modified_time")
        var modifiedTime: Long?
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readInt().takeIf { it != 0 }?.let { source.readLong() },
            source.readInt().takeIf { it != 0 }?.let { source.readLong() }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeInt(id)
        dest.writeString(name)
        // Each timestamp is preceded by its flag. For example, a null createdTime and a
        // modifiedTime of 100 are written as 0, then 1 and 100.
        dest.writeInt(if (createdTime != null) 1 else 0)
        createdTime?.let { dest.writeLong(it) }
        dest.writeInt(if (modifiedTime != null) 1 else 0)
        modifiedTime?.let { dest.writeLong(it) }
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(source: Parcel): Category = Category(source)

        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
    }
}
