/*
 * Holds one item's media data (file id, cover, scene, audio and sticker URLs, local paths and
 * timestamps) and lets it be passed through an Android Parcel or Java serialization. writeToParcel
 * and the private Parcel constructor must handle fields in exactly the same order, or every later
 * field is read from the wrong bytes. Each nullable Long is preceded by an int flag, 1 when
 * present and 0 when absent. CREATOR hands the private constructor to the framework.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProtoItem(var index: Int,
                     @SerializedName("file_id") var fileId: String?,
                     @SerializedName("cover_url")var coverUrl: String?,
                     @SerializedName("scene_url") var url: String?,
                     var deleted: Int, var duration: Int,
                     @SerializedName("user_defined") var userDefined: String,
                     var size: Int,
                     @SerializedName("audio_id") var audioId:Long?,
                     @SerializedName("audio_url") var audioUrl:String?,
                     @SerializedName("audio_name") var audioName:String?,
                     @SerializedName("add_time") var addTime:Long?,
                     @SerializedName("modify_time") var modifyTime:Long?,
                     @SerializedName("prop_name") var stickerName:String?,
                     @SerializedName("prop_url") var stickerUrl:String?,
                     var videoLocalPath:String?,
                     var audioLocalPath:String?,
                     var stickerLocalPath:String?,
                     var description:String?): Parcelable, Serializable {

    /**
     * True only for an exact, case-sensitive match; any other value, including an empty string,
     * gives false.
     */
    fun isSceneDefined(): Boolean {
        return this.userDefined == "SCENE_DEFINED"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)

        parcel.writeString(fileId)
        parcel.writeString(coverUrl)
        parcel.writeString(url)
        parcel.writeInt(deleted)
        parcel.writeInt(duration)
        parcel.writeString(userDefined)
        parcel.writeInt(size)

        // Parcel has no nullable long, so a flag is written first; the constructor reads that flag
        // to decide whether a long follows.
        if (audioId != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.audioId!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(audioUrl)
        parcel.writeString(audioName)

        if (addTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.addTime!!)
        } else {
            parcel.writeInt(0)
        }

        if (modifyTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(this.modifyTime!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(stickerName)
        parcel.writeString(stickerUrl)
        parcel.writeString(videoLocalPath)
        parcel.writeString(audioLocalPath)
        parcel.writeString(stickerLocalPath)
        parcel.writeString(description)

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A fixed value keeps Java serialization of this class matching for as long as the value
         * is unchanged.
         */
        private const val serialVersionUID = 3564701122440753299L

        @JvmField val CREATOR: Parcelable.Creator<ProtoItem> = object : Parcelable.Creator<ProtoItem> {
            override fun createFromParcel(parcel: Parcel): ProtoItem {
                return ProtoItem(parcel)
            }

            // Gives the framework a typed array whose slots all start as null.
            override fun newArray(size: Int): Array<ProtoItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Arguments are evaluated left to right, so the reads consume the parcel in writeToParcel's
     * order; userDefined is asserted non-null, so a null string there throws.
     */
    private constructor(parcel: Parcel): this (parcel.readInt(),parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readInt(), parcel.readInt(),
            parcel.readString()!!, parcel.readInt(), (if (parcel.readInt() != 0) parcel.readLong() else null),
            parcel.readString(), parcel.readString(),
            (if (parcel.readInt() != 0) parcel.readLong() else null), (if (parcel.readInt() != 0) parcel.readLong() else null),
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString())
}
