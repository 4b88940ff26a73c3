package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Data class that holds a user's profile data.
 *
 * @property uid user id.
 * @property avatar user avatar url.
 * @property nickname user nickname.
 * @property pizzaId user unique pizza id.
 * @property pidModified user pizza id modified times.
 * @property level user level.
 * @property signature user signature
 * @property birthday user birthday
 * @property location user location
 * @property followingCount number of user followings
 * @property followerCount number of user followers
 * @property receivedLikeCount number of like user got.
 * @property gender user gender
 * @property school user school string
 * @property longitude user longitude
 * @property latitude user latitude
 * @property registerTime user registration time
 * @property modifyTime user info modification time
 * @property relation user relation with owner account
 * @property label user label
 * @property talent if user is talent
 * @property talentReason user talent reason
 * @property feedCount number of user feeds
 * @property albumCount number of user albums
 * @property likeCount number of user likes
 * @property deleted whether the user is real deleted
 * @property recInfo recommendation info
 * @property commonFollowingCount number of followings in common
 * @property phoneName user phone name
 */
data class UserProfile(
        val uid: Long,
        @SerializedName("icon")
        var avatar: String,
        var nickname: String,
        @SerializedName("pid")
        var pizzaId: String,
        @SerializedName("pid_modified")
        val pidModified: Int,
        @SerializedName("grade")
        val level: Int,
        @SerializedName("self_intro")
        var signature: String?,
        var birthday: Long?,
        @SerializedName("district")
        var location: String?,
        @SerializedName("following_count")
        val followingCount: Long,
        @SerializedName("follower_count")
        val followerCount: Long,
        @SerializedName("received_like_count")
        val receivedLikeCount: Long,
        @SerializedName("sex")
        var gender: Int?,
        var school: String?,
        var longitude: Float,
        var latitude: Float,
        @SerializedName("add_time")
        val registerTime: Long,
        @SerializedName("modify_time")
        val modifyTime: Long?,
        var relation: Int,
        var label: Label,
        var talent: Boolean,
        @SerializedName("talent_reason")
        var talentReason: String?,
        @SerializedName("feed_count")
        var feedCount: Int,
        @SerializedName("album_count")
        var albumCount: Int,
        @SerializedName("like_count")
        var likeCount: Int,
        var deleted: Int,
        @SerializedName("rec_info")
        var recInfo: RecInfo? = null,
        @SerializedName("common_following_count")
        var commonFollowingCount: Long = 0L,
        @SerializedName("phone_name")
        var phoneName: String? = null) : PingbackEntity(), Serializable, Parcelable {

    // Minimal profile with only uid and nickname: avatar and pizzaId are empty, counts are zero,
    // nullable fields are null, and label is a new Label().
    constructor(uid: Long, nickname: String) : this(uid, "", nickname, "", 0, 0, null, null, null, 0L, 0L, 0L,
            null, null, 0f, 0f, 0L, null, 0, Label(), false, null, 0, 0, 0, 0)

    // True only when relation is 2 or 3.
    val isFollowedByMe: Boolean
        get() = relation != 0
                && relation != 1
                && (relation == 2 || relation == 3)

    // The uid is used in decimal form, for example 42 becomes "42".
    override fun getEntityId(): String = uid.toString()

    // Following maps 0 to 2 and 1 to 3, and unfollowing maps them back, so the value moves by 2
    // (for example 1 becomes 3). Any other value is left unchanged, so repeating the same call has
    // no further effect.
    fun updateUserRelation(add: Boolean) {
        if (add) {
            relation = when (relation) {
                0 -> 2
                1 -> 3
                else -> relation
            }
        } else {
            relation = when (relation) {
                2 -> 0
                3 -> 1
                else -> relation
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    // Field order here is the wire format: createFromParcel reads the same values in the same
    // order, so any added, removed or reordered write has to be mirrored there.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(uid)

            writeString(avatar)
            writeString(nickname)
            writeString(pizzaId)
            writeInt(pidModified)
            writeInt(level)
            writeString(signature)
            // Nullable numbers get a 1/0 presence flag first, because a parcel has no null for
            // primitives; the reader checks the flag before reading the value.
            if (birthday != null) {
                writeInt(1)
                writeLong(birthday!!)
            } else {
                writeInt(0)
            }
            writeString(location)
            writeLong(followingCount)
            writeLong(followerCount)
            writeLong(receivedLikeCount)
            if (gender != null) {
                writeInt(1)
                writeInt(gender!!)
            } else {
                writeInt(0)
            }

            writeString(school)
            writeFloat(longitude)
            writeFloat(latitude)
            writeLong(registerTime)

            if (modifyTime != null) {
                writeInt(1)
                writeLong(modifyTime)
            } else {
                writeInt(0)
            }

            writeInt(relation)
            // The cast throws if label is not Serializable.
            writeSerializable(label as Serializable)
            writeInt(if (talent) 1 else 0)
            writeString(talentReason)
            writeInt(feedCount)
            writeInt(albumCount)
            writeInt(likeCount)
            writeInt(deleted)
            if (recInfo != null) {
                writeInt(1)
                recInfo!!.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            writeLong(commonFollowingCount)
            writeString(phoneName)
        }
    }

    class Creator : Parcelable.Creator<UserProfile> {

        override fun createFromParcel(source: Parcel): UserProfile {
            // Kotlin evaluates arguments left to right, so each read consumes the next value in
            // the order writeToParcel wrote it.
            var up = UserProfile(
                    source.readLong(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readString(),
                    source.readLong(),
                    source.readLong(),
                    source.readLong(),
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readString(),
                    source.readFloat(),
                    source.readFloat(),
                    source.readLong(),
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readInt(),
                    source.readSerializable() as Label,
                    source.readInt() != 0,
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt()
            )

            // recInfo, commonFollowingCount and phoneName are not constructor arguments here, so
            // they are read after the constructor call, in the order they follow deleted in
            // writeToParcel.
            if (source.readInt() != 0) {
                up.recInfo = RecInfo.CREATOR.createFromParcel(source)
            }

            up.commonFollowingCount = source.readLong()

            up.phoneName = source.readString()

            return up
        }

        override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField final val CREATOR = Creator()

        /**
         * Changing this value stops Java deserialization of instances that were serialized with
         * the old value.
         */
        const val serialVersionUID: Long = 2946532039789252847
    }
}
