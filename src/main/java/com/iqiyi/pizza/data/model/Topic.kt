/*
 * Topic holds one topic record read from JSON through Gson, with the wire key names given by the
 * SerializedName annotations, and lets it travel between Android components as a Parcelable.
 * writeToParcel flattens the fields in constructor order. Each nullable number, boolean, list or
 * nested object is preceded by an int presence flag, 1 or 0, and the value is written only when
 * the flag is 1. CREATOR.createFromParcel reads the same sequence back, so both methods must keep
 * exactly the same field order and flag layout. Nested Feed and UserProfile values are written and
 * read by their own Parcelable code, inline in the same parcel.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed

/**
 * 话题实体
 * Topic: 话题
 */
data class Topic(var id: Long? = null,
                 var title: String? = null,
                 @SerializedName("audit_status")
                 var auditStatus: Int? = null,
                 @SerializedName("details")
                 var desc: String? = null,
                 @SerializedName("refer_count")
                 var count: Int? = null,
                 @SerializedName("created_time")
                 var createTime: Long? = null,
                 @SerializedName("modified_time")
                 var modifyTime: Long? = null,
                 @SerializedName("sample_feed_id")
                 var sampleFeedId: Long? = null,
                 @SerializedName("cover_url")
                 var coverUrl: String? = null,
                 var status: Int? = null,
                 var uid: Long? = null,
                 var visible: Boolean? = null,
                 @SerializedName("feed_list")
                 var feedList: List<Feed>? = null,
                 @SerializedName("author_info")
                 var author: UserProfile? = null
) : PingbackEntity(), Parcelable {

    /**
     * A null id yields the text "null", because Kotlin's toString on a nullable value returns that
     * string.
     */
    override fun getEntityId(): String = id.toString()

    /**
     * Zero marks no special objects such as file descriptors among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For id = 42 the parcel gets 1 and then 42L, while a null id writes only 0; the reader
        // must test the flag before reading any value.
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id!!)
        } else {
            dest.writeInt(0)
        }

        // writeString accepts null itself, so title, desc and coverUrl need no presence flag.
        dest.writeString(title)

        if (auditStatus != null) {
            dest.writeInt(1)
            dest.writeInt(auditStatus!!)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(desc)

        if (count != null) {
            dest.writeInt(1)
            dest.writeInt(count!!)
        } else {
            dest.writeInt(0)
        }

        if (createTime != null) {
            dest.writeInt(1)
            dest.writeLong(createTime!!)
        } else {
            dest.writeInt(0)
        }

        if (modifyTime != null) {
            dest.writeInt(1)
            dest.writeLong(modifyTime!!)
        } else {
            dest.writeInt(0)
        }

        if (sampleFeedId != null) {
            dest.writeInt(1)
            dest.writeLong(sampleFeedId!!)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(coverUrl)

        if (status != null) {
            dest.writeInt(1)
            dest.writeInt(status!!)
        } else {
            dest.writeInt(0)
        }

        if (uid != null) {
            dest.writeInt(1)
            dest.writeLong(uid!!)
        } else {
            dest.writeInt(0)
        }

        if (visible != null) {
            dest.writeInt(1)
            // The boolean takes two ints: true writes 1,1, false writes 1,0 and null writes just
            // 0.
            dest.writeInt(if (visible!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        // An empty list writes 1 then size 0 with no elements, and it reads back as an empty list
        // rather than null.
        if (feedList != null) {
            dest.writeInt(1)
            dest.writeInt(feedList!!.size)
            feedList!!.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }

        if (author != null) {
            dest.writeInt(1)
            // The profile's fields follow the flag directly in the same parcel, in UserProfile's
            // own order.
            author!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that the Parcelable framework
     * looks up on Topic.
     */
    companion object CREATOR : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            // The arguments are evaluated left to right, so each read lines up with the matching
            // write; reordering either side shifts every later value.
            return Topic(
                    if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else {
                        null
                    },
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    },
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else {
                        null
                    },
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        parcel.readLong()
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        (parcel.readInt() != 0)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<Feed>(size)
                        // The counter only counts down: for size 3 it runs three times, reading
                        // three Feeds one after another.
                        for (idx in size downTo 1) {
                            list.add(Feed.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        UserProfile.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    }
            )
        }

        /**
         * Slots start as null, as the framework expects when it fills the array later.
         */
        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }

}
