/*
 * Parcelable holder of page, block and seat identifiers. writeToParcel writes the three strings in
 * declaration order, and CREATOR reads them back in that same order.
 */
package com.iqiyi.pizza.data.local.db.entities

import android.os.Parcel
import android.os.Parcelable

data class SourceInfo(
        var pageId: String,
        var block: String = "",
        var rSeat: String = ""
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pageId)
        dest.writeString(block)
        dest.writeString(rSeat)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SourceInfo> {
            // The reads must stay in the order pageId, block, rSeat, because a swapped read would
            // silently exchange the values.
            override fun createFromParcel(source: Parcel): SourceInfo {
                return SourceInfo(
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<SourceInfo?> = arrayOfNulls(size)
        }
    }
}
