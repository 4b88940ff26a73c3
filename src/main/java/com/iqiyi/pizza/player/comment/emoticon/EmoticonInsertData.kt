/*
 * Emoticon as an item that can be inserted into mention-aware text. Its display text is the name
 * in square brackets, its span type is the color, and its data source gives the id as the unique
 * id and a small JSON document as the content. Equality depends only on the name. Parcel writing
 * and reading use the same field order: id, name, path, color.
 */
package com.iqiyi.pizza.player.comment.emoticon

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.publish.view.mentions.edit.input.MentionItem
import com.iqiyi.pizza.publish.view.range.MentionRange
import org.json.JSONObject

class EmoticonInsertData(

        @SerializedName("id") private var id: Int,

        @SerializedName("name") private var name: String,

        @SerializedName("path") private var path: String,

        @SerializedName("color") private var color: Int) : MentionItem, Parcelable {

    override fun getText(): CharSequence {
        // For a name "smile" this returns "[smile]".
        return "[" + name + "]"
    }

    override fun getData(): MentionRange.MentionSource {
        return EmoticonInsertDataItem(this)
    }

    /**
     * The color value doubles as the span type.
     */
    override fun getSpanType(): Int {
        return color
    }

    fun getId(): Int {
        return id
    }

    fun getPath(): String {
        return path
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        other?.let {
            if (it.javaClass == EmoticonInsertData::class.java) {
                // Two items are equal when their names match, even if id, path or color differ;
                // subclasses never compare equal.
                return name == (it as EmoticonInsertData).name
            }
        }
        return false
    }

    inner class EmoticonInsertDataItem(private val data: EmoticonInsertData) : MentionRange.MentionSource {
        override fun getUniqueId(): String {
            return data.getId().toString()
        }

        override fun getContent(): CharSequence {
            // For a name "smile" this produces {"type":1,"text":"[smile]"}.
            val json = JSONObject()
            json.put("type", 1)
            json.put("text", this@EmoticonInsertData.getText())
            return json.toString()
        }
    }

    companion object CREATOR : Parcelable.Creator<EmoticonInsertData> {
        /**
         * Must read in the order writeToParcel writes: int, string, string, int.
         */
        override fun createFromParcel(parcel: Parcel): EmoticonInsertData {
            return EmoticonInsertData(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EmoticonInsertData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeInt(color)
    }
}
