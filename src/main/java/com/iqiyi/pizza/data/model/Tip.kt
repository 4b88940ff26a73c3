/*
 * Time-stamped tip text that can be passed through Android Parcels or Java serialization, with
 * Creator reading back what writeToParcel writes.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Tip(var time: Long, var tip: String) : Parcelable, Serializable {
    companion object {
        private const val serialVersionUID = 3564701122478653288L

        @JvmField
        val CREATOR: Parcelable.Creator<Tip> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(tip)
    }

    class Creator : Parcelable.Creator<Tip> {
        override fun createFromParcel(parcel: Parcel): Tip {
            // Reads must mirror writeToParcel's order: the long time first, then the tip string.
            return Tip(parcel.readLong(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Tip?> {
            return arrayOfNulls(size)
        }

    }
}
