/*
 * Holds one album focus image, which is stored as a row in album_focus_images, filled from JSON
 * under the Gson names and passed between Android components as a Parcelable. writeToParcel writes
 * the id and then the five strings in declaration order, and CREATOR reads them back in the same
 * order.
 */
package com.iqiyi.pizza.data.local.db.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Entity(tableName = "album_focus_images")
data class AlbumFocusImage(
        @PrimaryKey(autoGenerate = true)
        var id: Long,
        @ColumnInfo(name = "url")
        @SerializedName("image_url")
        var url: String? = null,
        @ColumnInfo(name = "link_text")
        @SerializedName("link_text")
        var linkText: String? = null,
        @ColumnInfo(name = "link_type")
        @SerializedName("link_type")
        var linkType: String? = null,
        @ColumnInfo(name = "superscript_file")
        @SerializedName("superscript_file")
        var superscriptFile: String? = null,
        @ColumnInfo(name = "title")
        var title: String? = null
) : Parcelable {

    /**
     * Checks only linkText and linkType, which must both be non-null and non-empty. For example,
     * linkText "a" with linkType "" is invalid, whatever url holds.
     */
    fun isValid(): Boolean =
            !linkText.isNullOrEmpty() && !linkType.isNullOrEmpty()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumFocusImage> = object : Parcelable.Creator<AlbumFocusImage> {
            override fun createFromParcel(parcel: Parcel): AlbumFocusImage {
                // These reads must mirror writeToParcel's order. Swapping any two would put
                // strings into the wrong fields.
                return AlbumFocusImage(
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AlbumFocusImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(url)
        parcel.writeString(linkText)
        parcel.writeString(linkType)
        parcel.writeString(superscriptFile)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0
}
