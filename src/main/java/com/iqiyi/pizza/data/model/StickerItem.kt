package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A sticker as the sticker panels list it: the Sticker's id, type, thumbnail and hint, whether its
 * file is downloaded, its collection and new flags, and the panel's own selected and downloading
 * state.
 */
data class StickerItem(
        var id: Long,
        var type: String,
        var thumbnail: String,
        var hint: String,
        var isDownloaded: Boolean,
        var isInCollection: Boolean,
        var isLocalNew: Boolean,
        var isSelected: Boolean,
        var isDownloading: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<StickerItem> {
        override fun createFromParcel(parcel: Parcel) = StickerItem(
                parcel.readLong(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0)

        override fun newArray(size: Int): Array<StickerItem?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type)
        parcel.writeString(thumbnail)
        parcel.writeString(hint)
        parcel.writeInt(if (isDownloaded) 1 else 0)
        parcel.writeInt(if (isInCollection) 1 else 0)
        parcel.writeInt(if (isLocalNew) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isDownloading) 1 else 0)
    }
}
