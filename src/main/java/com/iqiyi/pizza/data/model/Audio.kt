/*
 * Holds one audio item that Gson fills from JSON, with @SerializedName mapping snake_case keys.
 * The same item can be passed between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Each nullable field is preceded by an int flag: 0 means null and 1
 * means a value follows. The tag list is written as a flag, then a size, then each AudioTag, and
 * createTagList rebuilds it.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals and hashCode cover every constructor property, including loading and
 * collected.
 */
data class Audio(
    var id: Long,
    @SerializedName("file_id")
    var fileId: String? = null,//文件索引
    var name: String? = null,//名称
    var uid: Long? = null,
    var singer: String? = null,//歌手
    @SerializedName("audio_url")
    var audioUrl: String? = null,//资源地址
    @SerializedName("cover_url")
    var coverUrl: String? = null,//封面
    @SerializedName("audit_status")
    var auditStatus: Int? = null,//审核状态
    var original: Int? = null,
    var source: Int? = null,
    var duration: Int? = null,//时长
    var posititon: Int? = null,
    var collected: Boolean = false,//是否收藏
    var state: Int? = null,//音频状态
    @SerializedName("add_time")
    var addTime: Long? = null, //音频添加时间
    @SerializedName("used_count")
    var usedCount: Long = 0 ,//使用次数
    @SerializedName("audio_tag_info_list")
    var tagList: List<AudioTag>? = null,
    var loading: Int? = null
) : PingbackEntity(), Parcelable {
    /**
     * The Long id becomes its decimal string, so 42 gives "42".
     */
    override fun getEntityId() = id.toString()

    /**
     * The arguments must follow writeToParcel's write order, because one mismatch shifts every
     * later read. Each readInt().run reads the presence flag and reads the value only when the
     * flag is not 0.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().run { if (this != 0) parcel.readLong() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().run { if (this != 0) parcel.readInt() else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null },
        parcel.readInt().run { this != 0 },
        parcel.readInt().run { if (this != 0) parcel.readInt() else null },
        parcel.readInt().run { if (this != 0) parcel.readLong() else null },
        parcel.readLong(),
        createTagList(parcel),
        parcel.readInt().run { if (this != 0) parcel.readInt() else null }
    )

    /**
     * Any new field has to be written here and read in the private constructor at the same
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeString(fileId)
            writeString(name)
            // For example, a null uid writes only 0, while uid 7 writes 1 and then 7L.
            uid.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeLong(it) }
            }
            writeString(singer)
            writeString(audioUrl)
            writeString(coverUrl)
            auditStatus.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
            original.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
            source.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
            duration.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
            posititon.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
            // collected cannot be null, so it is stored as 1 or 0 with no flag, and is read back
            // as != 0.
            writeInt(if (collected) 1 else 0)
            state.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
            addTime.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeLong(it) }
            }
            // usedCount cannot be null and is written directly, matching the plain readLong in the
            // constructor.
            writeLong(usedCount)
            // This writes a flag, then the size, then each tag in list order, which is the layout
            // createTagList expects.
            tagList.let {
                writeInt(if (it == null) 0 else 1)
                it?.let {
                    writeInt(it.size)
                    it.forEach {
                        it.writeToParcel(this, 0)
                    }
                }
            }
            loading.let {
                writeInt(if (it == null) 0 else 1)
                it?.let { writeInt(it) }
            }
        }
    }

    /**
     * Returns 0, meaning no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when it
     * unparcels an Audio.
     */
    companion object CREATOR : Parcelable.Creator<Audio> {
        override fun createFromParcel(parcel: Parcel) = Audio(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Audio>(size)

        @Suppress("UNCHECKED_CAST")
        private fun createTagList(parcel: Parcel): List<AudioTag>? {
            // The flag marks a list being present, not a non-empty one: size 0 gives an empty
            // list, and only flag 0 gives null.
            if (parcel.readInt() != 0) {//集合不为空
                var size = parcel.readInt()
                val audioTagList = ArrayList<AudioTag>(size)
                // The loop counts down from the stored size, so size 3 reads three AudioTags in
                // the order they were written.
                while (size != 0) {
                    audioTagList += AudioTag.CREATOR.createFromParcel(parcel)
                    size--
                }
                return audioTagList
            } else {
                return null
            }
        }
    }

}
