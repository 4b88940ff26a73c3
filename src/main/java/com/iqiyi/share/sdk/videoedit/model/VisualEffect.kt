/*
 * Visual effect spanning startTime to endTime, sendable as a Parcelable or Serializable; the
 * parcel constructor and writeToParcel must keep one field order.
 */
package com.iqiyi.share.sdk.videoedit.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class VisualEffect(var name: String, var color: Int, var startTime: Int, var endTime: Int) : Parcelable, Serializable {

    constructor() : this("", 0x0, 0, 0)

    /**
     * Reads name, color, startTime and endTime in writeToParcel's order; reordering either side
     * scrambles every field.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(color)
        parcel.writeInt(startTime)
        parcel.writeInt(endTime)
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val serialVersionUID = 3564701122440753677L

        @JvmField
        val CREATOR: Parcelable.Creator<VisualEffect> = VisualEffectCreator()
    }
}
