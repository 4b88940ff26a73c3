/*
 * Carries an album's five counters, any of which may be absent, from JSON and across Android
 * Parcels. Each count is written as a presence flag followed by its long value only when present.
 * createFromParcel reads them back in the same order, so the two methods must change together.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Class that represents the statistics of an album.
 *
 * @property feedCount Album feed count.
 * @property playCount Album play count.
 * @property likeCount Album like count.
 * @property commentCount Album comment count.
 * @property shareCount Album share count.
 */
data class AlbumStatistics(

    @SerializedName("feed_count")
    var feedCount: Long? = null,

    @SerializedName("play_count")
    var playCount: Long? = null,

    @SerializedName("like_count")
    var likeCount: Long? = null,

    @SerializedName("comment_count")
    var commentCount: Long? = null,

    @SerializedName("share_count")
    var shareCount: Long? = null

) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<AlbumStatistics> {
        override fun createFromParcel(parcel: Parcel): AlbumStatistics {
            // Each argument reads a flag and, only if it is nonzero, the long after it. Arguments
            // are evaluated left to right, so this order must match writeToParcel: feed, play,
            // like, comment, share.
            return AlbumStatistics(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<AlbumStatistics?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null count writes just 0. For example, a null playCount followed by a likeCount of 7
     * writes 0 and then 1, 7. Leaving out a flag would shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        feedCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }

        playCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }

        likeCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }

        commentCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }

        shareCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run { parcel.writeInt(0) }
    }

}
