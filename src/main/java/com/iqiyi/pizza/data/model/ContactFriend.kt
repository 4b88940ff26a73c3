/*
 * ContactFriend holds one contact's profile: Gson fills its fields from JSON keys named by the
 * SerializedName annotations, and Android can pass it between components through Parcelable or
 * Java Serializable. toUserProfile turns the nullable fields into a UserProfile with empty, zero
 * or false defaults. updateUserRelation flips the follow part of the relation code in place, and
 * isFollowedByMe reads that same code. writeToParcel and CREATOR.createFromParcel share one field
 * order and one null-marker layout, so any change to one must be made the same way in the other.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so the class can be built with no arguments.
 * commonFollowingCount is the only non-nullable field and falls back to 0; every other field may
 * be null when its value is absent.
 */
data class ContactFriend(
        val uid: Long? = null,
        @SerializedName("icon")
        var avatar: String? = null,
        var nickname: String? = null,
        @SerializedName("pid")
        var pizzaId: String? = null,
        @SerializedName("pid_modified")
        val pidModified: Int? = null,
        @SerializedName("grade")
        val level: Int? = null,
        @SerializedName("self_intro")
        var signature: String? = null,
        var birthday: Long? = null,
        @SerializedName("district")
        var location: String? = null,
        @SerializedName("following_count")
        val followingCount: Long? = null,
        @SerializedName("follower_count")
        val followerCount: Long? = null,
        @SerializedName("received_like_count")
        val receivedLikeCount: Long? = null,
        @SerializedName("sex")
        var gender: Int? = null,
        var school: String? = null,
        var longitude: Float? = null,
        var latitude: Float? = null,
        @SerializedName("add_time")
        val registerTime: Long? = null,
        @SerializedName("modify_time")
        val modifyTime: Long? = null,
        var relation: Int? = null,
        var label: Label? = null,
        var talent: Boolean? = null,
        @SerializedName("talent_reason")
        var talentReason: String? = null,
        @SerializedName("feed_count")
        var feedCount: Int? = null,
        @SerializedName("album_count")
        var albumCount: Int? = null,
        @SerializedName("like_count")
        var likeCount: Int? = null,
        var deleted: Int? = null,
        @SerializedName("rec_info")
        var recInfo: RecInfo? = null,
        @SerializedName("common_following_count")
        val commonFollowingCount: Long = 0,
        @SerializedName("phone_name")
        val phoneName: String? = null
) : Serializable, Parcelable {


        // Relation codes 2 and 3 are the ones in which the current user follows this friend
        fun isFollowedByMe(): Boolean {
                // Gives true only when relation is 2 or 3; a null, 0, 1 or any other code gives
                // false. For example, relation 3 gives true and relation 1 gives false.
                return relation != 0 && relation != 1 &&
                        (relation == 2 || relation == 3)
        }

        // Reads every value from the friend argument, not from the receiver. Null strings become
        // "", null numbers become 0 or 0f, a null talent becomes false and a null label becomes a
        // new Label(). gender is the only value passed on unchanged, so it may still be null.
        fun toUserProfile(friend: ContactFriend): UserProfile {
                val userProfile = UserProfile(
                        uid = friend.uid ?: 0,
                        avatar = friend.avatar ?: "",
                        nickname = friend.nickname ?: "",
                        pizzaId = friend.pizzaId ?: "",
                        pidModified = friend.pidModified ?: 0,
                        level = friend.level ?: 0,
                        signature = friend.signature ?: "",
                        birthday = friend.birthday ?: 0,
                        location = friend.location ?: "",
                        followingCount = friend.followingCount ?: 0,
                        followerCount = friend.followerCount ?: 0,
                        receivedLikeCount = friend.receivedLikeCount ?: 0,
                        gender = friend.gender,
                        school = friend.school ?: "",
                        longitude = friend.longitude ?: 0f,
                        latitude = friend.latitude ?: 0f,
                        registerTime = friend.registerTime ?: 0,
                        modifyTime = friend.modifyTime ?: 0,
                        relation = friend.relation ?: 0,
                        label = friend.label ?: Label(),
                        talent = friend.talent ?: false,
                        talentReason = friend.talentReason ?: "",
                        feedCount = friend.feedCount ?: 0,
                        albumCount = friend.albumCount ?: 0,
                        likeCount = friend.likeCount ?: 0,
                        deleted = friend.deleted ?: 0
                )
                // These three values are set as properties after construction, not as constructor
                // arguments. recInfo and phoneName are copied as they are, so they may be null in
                // the profile.
                userProfile.recInfo = friend.recInfo
                userProfile.commonFollowingCount = friend.commonFollowingCount
                userProfile.phoneName = friend.phoneName
                return userProfile
        }

        // Changes relation in place: following maps 0 to 2 and 1 to 3, unfollowing maps 2 to 0 and
        // 3 to 1. Any other value, including null, is left alone, so calling it twice with the
        // same flag changes nothing the second time. For example, relation 1 becomes 3 after
        // follow(true) and goes back to 1 after follow(false), which matches what isFollowedByMe
        // reports.
        fun updateUserRelation(follow: Boolean) {
                relation = if (follow) {
                        when (relation) {
                                0 -> 2
                                1 -> 3
                                else -> relation
                        }
                } else {
                        when (relation) {
                                2 -> 0
                                3 -> 1
                                else -> relation
                        }
                }
        }

        companion object {

                /**
                 * Fixed stream version for Java serialization; changing it makes instances
                 * serialized earlier fail to deserialize.
                 */
                const val serialVersionUID: Long = 2946532039789252847L

                @JvmField
                val CREATOR: Parcelable.Creator<ContactFriend> = object : Parcelable.Creator<ContactFriend> {
                        // Reads values in exactly the order writeToParcel writes them. Each
                        // nullable number is preceded by an int marker, and the value itself is
                        // read only when that marker is nonzero. For example, a null uid was
                        // written as a single 0, so readLong is skipped and uid stays null; a
                        // mismatch here would shift every later read.
                        override fun createFromParcel(source: Parcel): ContactFriend =
                                ContactFriend(
                                        uid = if (source.readInt() != 0) source.readLong() else null,
                                        avatar = source.readString(),
                                        nickname = source.readString(),
                                        pizzaId = source.readString(),
                                        pidModified = if (source.readInt() != 0) source.readInt() else null,
                                        level = if (source.readInt() != 0) source.readInt() else null,
                                        signature = source.readString(),
                                        birthday = if (source.readInt() != 0) source.readLong() else null,
                                        location = source.readString(),
                                        followingCount = if (source.readInt() != 0) source.readLong() else null,
                                        followerCount = if (source.readInt() != 0) source.readLong() else null,
                                        receivedLikeCount = if (source.readInt() != 0) source.readLong() else null,
                                        gender = if (source.readInt() != 0) source.readInt() else null,
                                        school = source.readString(),
                                        longitude = if (source.readInt() != 0) source.readFloat() else null,
                                        latitude = if (source.readInt() != 0) source.readFloat() else null,
                                        registerTime = if (source.readInt() != 0) source.readLong() else null,
                                        modifyTime = if (source.readInt() != 0) source.readLong() else null,
                                        relation = if (source.readInt() != 0) source.readInt() else null,
                                        label = source.readSerializable() as Label?,
                                        talent = if (source.readInt() != 0) source.readInt() != 0 else null,
                                        talentReason = source.readString(),
                                        feedCount = if (source.readInt() != 0) source.readInt() else null,
                                        albumCount = if (source.readInt() != 0) source.readInt() else null,
                                        likeCount = if (source.readInt() != 0) source.readInt() else null,
                                        deleted = if (source.readInt() != 0) source.readInt() else null,
                                        recInfo = if (source.readInt() != 0) RecInfo.CREATOR.createFromParcel(source) else null,
                                        commonFollowingCount = source.readLong(),
                                        phoneName = source.readString()
                                )

                        // Returns an empty array of the requested size for the Parcelable
                        // framework to fill.
                        override fun newArray(size: Int): Array<ContactFriend?> = arrayOfNulls(size)
                }
        }

        // Returning 0 declares that the parcel holds no file descriptors.
        override fun describeContents(): Int {
                return 0
        }

        // Each nullable primitive is written as an int marker (1 for present, 0 for null),
        // followed by its value only when present. The order must stay in step with
        // createFromParcel.
        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.run {
                        // When uid is null the let block is skipped, and the elvis branch writes
                        // only the 0 marker.
                        uid?.let {
                                writeInt(1)
                                writeLong(it)
                        } ?: writeInt(0)
                        // writeString handles null by itself, so strings need no separate marker.
                        writeString(avatar)
                        writeString(nickname)
                        writeString(pizzaId)
                        pidModified?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        level?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        writeString(signature)
                        birthday?.let {
                                writeInt(1)
                                writeLong(it)
                        } ?: writeInt(0)
                        writeString(location)
                        followingCount?.let {
                                writeInt(1)
                                writeLong(it)
                        } ?: writeInt(0)
                        followerCount?.let {
                                writeInt(1)
                                writeLong(it)
                        } ?: writeInt(0)
                        receivedLikeCount?.let {
                                writeInt(1)
                                writeLong(it)
                        } ?: writeInt(0)
                        gender?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        writeString(school)
                        longitude?.let {
                                writeInt(1)
                                writeFloat(it)
                        } ?: writeInt(0)
                        latitude?.let {
                                writeInt(1)
                                writeFloat(it)
                        } ?: writeInt(0)
                        registerTime?.let {
                                writeInt(1)
                                writeLong(it)
                        } ?: writeInt(0)
                        modifyTime?.let {
                                writeInt(1)
                                writeLong(it)
                        } ?: writeInt(0)
                        relation?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        // label goes through Java serialization instead of the marker pattern;
                        // readSerializable returns null for a null label.
                        writeSerializable(label)
                        talent?.let {
                                writeInt(1)
                                // The Boolean is stored as int 1 or 0 after its presence marker,
                                // so talent false is written as 1 then 0.
                                writeInt(if (it) 1 else 0)
                        } ?: writeInt(0)
                        writeString(talentReason)
                        feedCount?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        albumCount?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        likeCount?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        deleted?.let {
                                writeInt(1)
                                writeInt(it)
                        } ?: writeInt(0)
                        recInfo?.let {
                                writeInt(1)
                                // The nested RecInfo writes its own fields with flags 0, and the
                                // reader must hand the same parcel to RecInfo.CREATOR at this
                                // point.
                                it.writeToParcel(this, 0)
                        } ?: writeInt(0)
                        // commonFollowingCount cannot be null, so it is written with no marker and
                        // read back with a bare readLong.
                        writeLong(commonFollowingCount)
                        // phoneName is the last value written, matching the last read in
                        // createFromParcel.
                        writeString(phoneName)
                }

        }
}
