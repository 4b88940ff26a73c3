/*
 * Holds recommendation metadata that Gson fills from snake_case JSON keys and that can travel in a
 * Parcel. writeToParcel and CREATOR must handle the fields in the same order: area, bucket,
 * contextId, eventId, then a presence flag for recTime.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RecAttribute(val area: String,
                        val bucket: String,
                        @SerializedName("context_id") val contextId: String?,
                        @SerializedName("event_id") val eventId: String?,
                        @SerializedName("request_time") val recTime: Long?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecAttribute> = object : Parcelable.Creator<RecAttribute> {
            override fun createFromParcel(source: Parcel) =
                    RecAttribute(
                            source.readString(),
                            source.readString(),
                            source.readString(),
                            source.readString(),
                            if (source.readInt() != 0) source.readLong() else null)

            override fun newArray(size: Int): Array<RecAttribute?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeString(bucket)
        parcel.writeString(contextId)
        parcel.writeString(eventId)
        // A null recTime writes only the 0 flag, which matches the reader's check.
        recTime?.also {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0
}
