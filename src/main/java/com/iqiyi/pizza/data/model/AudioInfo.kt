/*
 * Holds one page of Audio items with its paging details (index, total, hasMore), as filled by
 * Gson. It is parcelled with the same 0/1 presence-flag scheme as Audio. Each list entry is
 * written by Audio.writeToParcel and read back through Audio.CREATOR.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AudioInfo(
    var index: Long? = null,
    var total: Int? = null,
    @SerializedName("has_more")
    var hasMore: Boolean? = null,
    var list: List<Audio>? = null
) : Parcelable {
    /**
     * The reads follow the write order index, total, hasMore, list.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().run { if (this != 0) parcel.readLong() else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null },
        parcel.readInt().run { if (this != 0) (parcel.readInt() != 0) else null },
        kotlin.run {
            // Flag 0 gives a null list, and size 0 gives an empty list.
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                val audioList = ArrayList<Audio>(size)
                while (size != 0) {
                    audioList += Audio.CREATOR.createFromParcel(parcel)
                    size--
                }
                audioList
            } else null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            index.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeLong(it) }
            }
            total.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
            hasMore.let {
                writeInt(if (it == null) 0 else 1)
                // hasMore takes two ints: false writes 1 then 0, and null writes only 0.
                it?.let { writeInt(if (it) 1 else 0) }
            }
            list.let {
                writeInt(if (it == null) 0 else 1)
                it?.let {
                    writeInt(it.size)
                    // Each Audio is written in full, flags included, so reading it back consumes
                    // exactly its own bytes.
                    it.forEach { it.writeToParcel(parcel, 0) }
                }
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AudioInfo> {
        override fun createFromParcel(parcel: Parcel) = AudioInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<AudioInfo>(size)
    }

}
