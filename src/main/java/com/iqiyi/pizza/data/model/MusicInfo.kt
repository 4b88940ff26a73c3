/*
 * Carries one music entry's display and playback fields and passes it between Android components
 * as a Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order. Nullable numbers and booleans travel as a presence flag followed by the value. The
 * companion's fill functions build instances from Audio records, and that is where playState and
 * state get their defaults.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

data class MusicInfo(
    //音乐ID
    var musicId: Long = 0L,
    var fileId: String? = null,
    //音乐名
    var name: String? = null,
    //作者
    var author: String? = null,
    //音乐时长
    var duration: Int? = null,
    //封面地址 url
    var coverUrl: String? = null,
    //音乐文件地址 url
    var musicUrl: String? = null,
    //是否为自己的收藏歌曲
    var collected: Boolean? = null,
    //播放状态
    var playState: Int? = null,
    var state: Int? = null,
    //音乐本地路径
    var path: String? = null,
    //使用次数
    var usedCount: Long? = null,
    var loading: Int? = null
) : Parcelable {

    /**
     * Kotlin evaluates named arguments in the order they are written, so these reads consume the
     * parcel in exactly the order writeToParcel wrote it. A flag of 0 means the value was null,
     * and nothing more is read for that field.
     */
    private constructor(inParcel: Parcel) : this(
        musicId = inParcel.readLong(),
        fileId = inParcel.readString(),
        name = inParcel.readString(),
        author = inParcel.readString(),
        duration = if (inParcel.readInt() != 0) inParcel.readInt() else null,
        coverUrl = inParcel.readString(),
        musicUrl = inParcel.readString(),
        collected = if (inParcel.readInt() != 0) inParcel.readInt() != 0 else null,
        playState = if (inParcel.readInt() != 0) inParcel.readInt() else null,
        state = if (inParcel.readInt() != 0) inParcel.readInt() else null,
        path = inParcel.readString(),
        usedCount = if (inParcel.readInt() != 0) inParcel.readLong() else null,
        loading = if (inParcel.readInt() != 0) inParcel.readInt() else null
    ) {
    }

    override fun describeContents() = 0

    /**
     * Strings go straight through writeString, which also carries null. Each nullable number is
     * written as 1 followed by the value, or as a lone 0. For example, a duration of 180 writes 1
     * then 180, while a null duration writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, positionFlag: Int) {
        parcel.writeLong(musicId)

        parcel.writeString(fileId)

        parcel.writeString(name)

        parcel.writeString(author)

        duration?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(coverUrl)

        parcel.writeString(musicUrl)

        // The Boolean is stored as an int after its flag, so true becomes 1, 1 and false becomes
        // 1, 0.
        collected?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        playState?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        state?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(path)

        usedCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        loading?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicInfo> = object : Parcelable.Creator<MusicInfo> {
            override fun createFromParcel(parcel: Parcel): MusicInfo {
                return MusicInfo(parcel)
            }

            override fun newArray(size: Int): Array<MusicInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Copies the matching Audio fields into a fresh instance. path stays null, playState is
         * reset to 0, a null state becomes 0, and loading keeps whatever Audio holds.
         */
        fun fill(audio: Audio): MusicInfo {
            return MusicInfo().apply {
                this@apply.musicId = audio.id

                this@apply.fileId = audio.fileId

                this@apply.name = audio.name

                this@apply.author = audio.singer

                this@apply.duration = audio.duration

                this@apply.coverUrl = audio.coverUrl

                this@apply.musicUrl = audio.audioUrl

                this@apply.collected = audio.collected

                this@apply.usedCount = audio.usedCount

                this@apply.playState = 0

                this@apply.state = audio.state ?: 0

                this@apply.loading = audio.loading

            }
        }

        /**
         * A null list yields an empty list rather than null.
         */
        fun fill(list: List<Audio>?): List<MusicInfo> {
            return list?.map { MusicInfo.fill(it) } ?: emptyList()
        }
    }
}
