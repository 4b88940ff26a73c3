/*
 * Carries an album's fields between Gson JSON, using the snake_case keys in SerializedName, and
 * Android Parcels. An instance can also be built from an Album, which leaves the cover file id,
 * prime flag, prime timestamp and source at their defaults. writeToParcel and
 * CREATOR.createFromParcel are a pair that must handle fields in exactly the same order. Each
 * nullable Long or Int is preceded by a 1/0 presence int, while nullable Strings go through
 * writeString and readString.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed

data class LightAlbum(@SerializedName("audit_status") val auditStatus: Int,
                      @SerializedName("category_id") val categoryId: Int,
                      val coverFileId: String? = null,
                      @SerializedName("cover_url") val coverUrl: String?,
                      @SerializedName("created_time") val createdTime: Long?,
                      val description: String?,
                      val id: Long,
                      @SerializedName("last_updated_time") val lastUpdatedTime: Long?,
                      @SerializedName("modified_time") val modifiedTime: Long?,
                      val name: String?,
                      val prime: Boolean = false,
                      @SerializedName("prime_timestamp") val primeTimestamp: Long = 0,
                      val privacy: Int?,
                      val source: Int = 0,
                      val status: Int?,
                      val uid: Long) : Parcelable {

    /**
     * Copies the shared fields from an Album by position. The literals null, false, 0 and 0 fill
     * coverFileId, prime, primeTimestamp and source, so an album built this way is never prime.
     */
    constructor(album: Album) : this(album.auditStatus,
            album.categoryId,
            null,
            album.coverUrl,
            album.createdTime,
            album.description,
            album.id,
            album.lastUpdatedTime,
            album.modifiedTime,
            album.name,
            false,
            0,
            album.privacy,
            0,
            album.status,
            album.uid)

    /**
     * True only when privacy equals the ordinal of Feed.Status.PRIVATE, and a null privacy gives
     * false. Reordering that enum would change which stored value counts as private.
     */
    fun isPrivate() = privacy == Feed.Status.PRIVATE.ordinal

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(auditStatus)
            writeInt(categoryId)
            writeString(coverFileId)
            writeString(coverUrl)
            // A nullable Long cannot go straight into writeLong, so 1 marks that a value follows
            // and a lone 0 marks null. createFromParcel checks this flag before it reads the
            // value.
            if (createdTime != null) {
                writeInt(1)
                writeLong(createdTime)
            } else {
                writeInt(0)
            }
            writeString(description)
            writeLong(id)
            if (lastUpdatedTime != null) {
                writeInt(1)
                writeLong(lastUpdatedTime)
            } else {
                writeInt(0)
            }
            if (modifiedTime != null) {
                writeInt(1)
                writeLong(modifiedTime)
            } else {
                writeInt(0)
            }
            writeString(name)
            // prime is stored as 1 or 0 and is read back as readInt() != 0.
            writeInt(if (prime) 1 else 0)
            writeLong(primeTimestamp)
            // Uses the same presence flag for nullable Ints. For example, privacy = 2 writes 1
            // then 2, and null writes only 0.
            if (privacy != null) {
                writeInt(1)
                writeInt(privacy)
            } else {
                writeInt(0)
            }
            writeInt(source)
            if (status != null) {
                writeInt(1)
                writeInt(status)
            } else {
                writeInt(0)
            }
            writeLong(uid)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LightAlbum> {
            override fun createFromParcel(parcel: Parcel): LightAlbum {
                with(parcel) {
                    // Reads back in write order, and each readInt() != 0 test consumes its
                    // presence flag so the next read stays aligned. Any change to writeToParcel
                    // must be mirrored here.
                    return LightAlbum(readInt(),
                            readInt(),
                            readString(),
                            readString(),
                            if (readInt() != 0) readLong() else null,
                            readString(),
                            readLong(),
                            if (readInt() != 0) readLong() else null,
                            if (readInt() != 0) readLong() else null,
                            readString(),
                            readInt() != 0,
                            readLong(),
                            if (readInt() != 0) readInt() else null,
                            readInt(),
                            if (readInt() != 0) readInt() else null,
                            readLong())
                }
            }

            override fun newArray(size: Int): Array<out LightAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }

}
