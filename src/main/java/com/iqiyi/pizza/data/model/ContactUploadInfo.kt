/*
 * Carries a uid and last_time pair, filled by Gson from JSON and passable through a Parcel. Each
 * nullable Long is written as an int flag, followed by the long only when the flag is 1; CREATOR
 * reads them back in the same order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContactUploadInfo(@SerializedName("uid") var uid: Long? = null,
                             @SerializedName("last_time") var lastTime: Long? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        uid?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        lastTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<ContactUploadInfo> {
            override fun createFromParcel(parcel: Parcel): ContactUploadInfo {
                // Reads uid first, then lastTime, so changing the write order in writeToParcel
                // alone would mix up the two values.
                return ContactUploadInfo(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null
                )
            }

            override fun newArray(size: Int): Array<ContactUploadInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
