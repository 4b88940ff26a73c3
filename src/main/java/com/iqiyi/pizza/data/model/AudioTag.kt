/*
 * Carries a tag's id, name, icon and position, and converts them to and from an Android Parcel.
 * The nullable numbers are each written behind a presence flag.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

data class AudioTag(var id: Long? = null,
               var name: String? = null,
               var icon: String? = null,
               var position: Int? = 0) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. A nonzero flag is followed by the
     * value, so id 5 arrives as 1 then 5; a 0 flag gives null and nothing more is read.
     */
    constructor(source: Parcel) : this(
            if (source.readInt() != 0) source.readLong() else null,
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        dest.writeString(name)
        dest.writeString(icon)
        position?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<AudioTag> {
        override fun createFromParcel(source: Parcel): AudioTag {
            return AudioTag(source)
        }

        override fun newArray(size: Int): Array<AudioTag?> {
            return arrayOfNulls(size)
        }
    }
}
