/*
 * A followed user that can be inserted into text as an @mention and passed between Android
 * components through a Parcel. Equality and hashing use only uid and nickname, so rowId, icon,
 * relation and modifyTime don't affect identity. As a mention it shows "@nickname" and wraps
 * itself in a FollowingMentionItem, which supplies the id and a JSON payload.
 */
package com.iqiyi.pizza.publish.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.R
import com.iqiyi.pizza.publish.view.mentions.edit.input.MentionItem
import com.iqiyi.pizza.publish.view.range.MentionRange
import org.json.JSONObject

class Following(
        @SerializedName("id")
        private var rowId: Long? = null,
        @SerializedName("uid")
        var uid: Long? = null,
        @SerializedName("nickname")
        var nickname: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("relation")
        private var relation: Int? = 0,
        @SerializedName("modify_time")
        private var modifyTime: Long? = null) : MentionItem, Parcelable {
    /**
     * Two instances with the same uid and nickname are equal even if their rowId or modifyTime
     * differ. Objects of another runtime class are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Following

        if (uid != other.uid) return false
        if (nickname != other.nickname) return false
        return true
    }

    /**
     * Hashes the same two fields that equals compares, so the two stay consistent; a null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (nickname?.hashCode() ?: 0)
        return result
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; each nullable number is
     * preceded by an int flag, and 0 means null.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null)


    override fun getText(): CharSequence {
        // A null nickname yields "@null", since string concatenation prints null.
        return "@" + nickname
    }

    override fun getData(): MentionRange.MentionSource? {
        return FollowingMentionItem(this)
    }

    override fun getSpanType(): Int {
        return R.color.gingerbreadTextHighlightAt
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable number is written as a presence flag followed by the value only when present.
     * For example, a null uid writes just 0 and uid 42 writes 1 then 42. The parcel constructor
     * depends on this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        rowId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        uid?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(nickname)
        parcel.writeString(icon)
        relation?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        modifyTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Following> {
        override fun createFromParcel(parcel: Parcel): Following {
            return Following(parcel)
        }

        override fun newArray(size: Int): Array<Following?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * The unique id is the uid as text, so a missing uid gives "null". The content is a JSON
     * string holding type 1, user_id and the @-prefixed text.
     */
    inner class FollowingMentionItem(private val user: Following) : MentionRange.MentionSource {

        override fun getUniqueId(): String {
            return user.uid.toString()
        }

        override fun getContent(): CharSequence {
            return JSONObject().apply {
                put("type", 1)
                put("user_id", user.uid)
                put("text", user.getText())
            }.toString()
        }
    }
}
