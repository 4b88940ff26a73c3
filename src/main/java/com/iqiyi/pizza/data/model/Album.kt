/*
 * Holds one album as the app receives it, with JSON keys mapped by Gson `@SerializedName`, and
 * moves it between Android components as a `Parcelable`. `writeToParcel` writes the fields in a
 * fixed order, and `CREATOR` reads them back in that same order. Each nullable field except the
 * strings is preceded by an int flag: 1 means a value follows, 0 means it was null. The helper
 * predicates decide visibility by comparing `privacy` with the `PRIVATE` ordinal and the author's
 * uid with the uid of `PizzaManager.userProfile`.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.PizzaManager
import java.io.Serializable

data class Album(

    var id: Long,
    var uid: Long,
    @SerializedName("author_info")
    var author: UserProfile? = null,
    @SerializedName("category_id")
    var categoryId: Int,
    var name: String? = null,
    @SerializedName("cover_url")
    var coverUrl: String? = null,
    @SerializedName("created_time")
    var createdTime: Long? = null,
    @SerializedName("last_updated_time")
    var lastUpdatedTime: Long? = null,
    @SerializedName("modified_time")
    var modifiedTime: Long? = null,
    var privacy: Int? = null,
    var description: String? = null,
    @SerializedName("statistics")
    var statistics: AlbumStatistics? = null,
    @SerializedName("subscribed_by_user")
    var isSubscribed: Boolean? = null,
    @SerializedName("audit_status")
    var auditStatus: Int,
    var status: Int? = null,
    @SerializedName("album_category")
    var albumCategory: AlbumCategory? = null

) : PingbackEntity(), Parcelable, Serializable {

    /**
     * The pingback id is the numeric id as a decimal string, so id 42 gives "42".
     */
    override fun getEntityId(): String {
        return id.toString()
    }

    /**
     * This property is declared in the body, so the data class `equals`, `hashCode`, `toString`
     * and `copy` ignore it. It is also not written to the parcel, so it is null on an album
     * rebuilt by `CREATOR`.
     */
    var recAttribute: RecAttribute? = null

    override fun describeContents(): Int = 0

    /**
     * Any change to the order here must be made in `createFromParcel` too, or every later field is
     * read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            writeLong(uid)
            // A present author is written inline through its own `writeToParcel`, and the reader
            // rebuilds it with `UserProfile.CREATOR`.
            if (author != null) {
                dest.writeInt(1)
                author?.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            writeInt(categoryId)
            writeString(name)
            writeString(coverUrl)
            if (createdTime != null) {
                dest.writeInt(1)
                writeLong(createdTime!!)
            } else {
                dest.writeInt(0)
            }

            if (lastUpdatedTime != null) {
                dest.writeInt(1)
                writeLong(lastUpdatedTime!!)
            } else {
                dest.writeInt(0)
            }

            if (modifiedTime != null) {
                dest.writeInt(1)
                writeLong(modifiedTime!!)
            } else {
                dest.writeInt(0)
            }

            if (privacy != null) {
                dest.writeInt(1)
                writeInt(privacy!!)
            } else {
                dest.writeInt(0)
            }

            writeString(description)

            if (statistics != null) {
                dest.writeInt(1)
                statistics!!.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }

            // The Boolean takes two ints: true writes 1,1; false writes 1,0; null writes only 0.
            if (isSubscribed != null) {
                dest.writeInt(1)
                dest.writeInt(if (isSubscribed!!) 1 else 0)
            } else {
                dest.writeInt(0)
            }

            writeInt(auditStatus)
            if (status != null) {
                dest.writeInt(1)
                writeInt(status!!)
            } else {
                dest.writeInt(0)
            }


            if (albumCategory != null) {
                dest.writeInt(1)
                albumCategory?.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            // Kotlin evaluates constructor arguments left to right, which is what makes the reads
            // follow the write order. Each flag `readInt()` decides whether the next value is read
            // at all.
            override fun createFromParcel(source: Parcel): Album = with(source) {

                Album(
                    readLong(), readLong(),
                    if (readInt() != 0) UserProfile.CREATOR.createFromParcel(this) else null,
                    readInt(), readString(), readString(),
                    if (readInt() != 0) readLong() else null,
                    if (readInt() != 0) readLong() else null,
                    if (readInt() != 0) readLong() else null,
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    if (readInt() != 0) AlbumStatistics.CREATOR.createFromParcel(this) else null,
                    if (readInt() != 0) readInt() != 0 else null,
                    readInt(), if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) AlbumCategory.CREATOR.createFromParcel(this) else null
                )

            }

            override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
        }
    }

    /**
     * If there is no author while a user is signed in, null differs from that uid, so a private
     * album counts as someone else's.
     */
    fun isOtherPrivate(): Boolean {
        return isPrivate() && author?.uid != PizzaManager.userProfile?.uid
    }

    /**
     * A null privacy never equals the ordinal, so this returns false.
     */
    fun isPrivate() = privacy == Feed.Status.PRIVATE.ordinal

    /**
     * This is also true when both sides are null, meaning no author and no signed-in user.
     */
    fun isSubjective() = author?.uid == PizzaManager.userProfile?.uid

    /**
     * Only a status of exactly 0 passes, so a null status makes the album invalid.
     */
    fun isValid() = !isOtherPrivate() && status == 0

}
