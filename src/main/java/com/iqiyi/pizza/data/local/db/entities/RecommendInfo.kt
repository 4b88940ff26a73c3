/*
 * Carries recommendation data across Android parcels by writing its fields by hand in a fixed
 * order and reading them back in the same order in CREATOR. Item ids go out as a count followed by
 * longs, then the optional feed list, then the string.
 */
package com.iqiyi.pizza.data.local.db.entities

import android.os.Parcel
import android.os.Parcelable

data class RecommendInfo(
        val itemList: List<Long>,
        val srcList: List<Feed>?,
        val reaList: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(itemList.size)
        itemList.forEach {
            dest.writeLong(it)
        }
        // A 1 or 0 flag comes before the list so that the reader can tell a null list from an
        // empty one. Each Feed then writes its own parcel form.
        if (srcList != null) {
            dest.writeInt(1)
            dest.writeInt(srcList.size)
            srcList.forEach {
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(reaList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendInfo> = object : Parcelable.Creator<RecommendInfo> {
            override fun createFromParcel(source: Parcel): RecommendInfo {
                val itemListSize = source.readInt()
                val itemList = ArrayList<Long>(itemListSize)
                for (item in 0 until itemListSize) {
                    itemList.add(source.readLong())
                }
                var srcList: ArrayList<Feed>? = null
                // Reads must mirror writeToParcel exactly, because a changed order would shift
                // every later field.
                val srcIsNotNul = source.readInt() != 0
                if (srcIsNotNul) {
                    val size = source.readInt()
                    srcList = ArrayList(size)
                    for (i in 0 until size) {
                        srcList.add(Feed.CREATOR.createFromParcel(source))
                    }
                }
                // reaList is read last, matching its position as the last field written.
                return RecommendInfo(
                        itemList,
                        srcList,
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<RecommendInfo?> = arrayOfNulls(size)
        }
    }
}
