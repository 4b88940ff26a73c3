/*
 * Lottery entry that can be passed both as a Java Serializable and as an Android Parcel. The
 * nullable id, index and type are each parcelled with a 1/0 presence flag ahead of the value, and
 * used is written as 1 or 0.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class Lottery(var id: Int? = null,
                   var index: Int? = null,
                   var type: Int? = null,
                   var used: Boolean = false) : Serializable, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // These vars are not smart-cast after the null check, hence the !!. For example, id =
            // 5 writes 1 then 5, and id = null writes only 0.
            if (id != null) {
                writeInt(1)
                writeInt(id!!)
            } else {
                writeInt(0)
            }
            if (index != null) {
                writeInt(1)
                writeInt(index!!)
            } else {
                writeInt(0)
            }
            if (type != null) {
                writeInt(1)
                writeInt(type!!)
            } else {
                writeInt(0)
            }
            writeInt(if (used) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Lottery> {
            override fun createFromParcel(parcel: Parcel): Lottery {
                with(parcel) {
                    // Reads the three flagged Ints and then used, in write order. Skipping a flag
                    // read would shift every later field.
                    return Lottery(if (readInt() != 0) readInt() else null,
                            if (readInt() != 0) readInt() else null,
                            if (readInt() != 0) readInt() else null,
                            readInt() != 0)
                }
            }

            override fun newArray(size: Int): Array<out Lottery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
