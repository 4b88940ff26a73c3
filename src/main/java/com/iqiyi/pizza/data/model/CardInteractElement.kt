/*
 * Describes an interactive card area by action, description, element name and an optional
 * extension. It is parcelled as three strings followed by a flagged nested CardActionExt.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CardInteractElement(
        @SerializedName("action")
        var action: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("element_name")
        var area: String? = null,
        @SerializedName("action_exts")
        var exts: CardActionExt? = null
): Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt().takeIf { it != 0 }?.let {
                CardActionExt.CREATOR.createFromParcel(source)
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(description)
        dest.writeString(area)
        // The flag goes before the nested object so the reader knows whether to parse one; when
        // exts is null, nothing follows the 0.
        dest.writeInt(exts?.let { 1 } ?: 0)
        exts?.writeToParcel(dest, 0)
    }

    companion object CREATOR : Parcelable.Creator<CardInteractElement> {
        override fun createFromParcel(source: Parcel): CardInteractElement =
                CardInteractElement(source)

        override fun newArray(size: Int): Array<CardInteractElement?> = arrayOfNulls(size)
    }
}
