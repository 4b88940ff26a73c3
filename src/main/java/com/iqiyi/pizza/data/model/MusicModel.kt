/*
 * Describes the music chosen for an edit: where its file is, which point playback starts from and
 * how long it runs. createFromPath builds one from a local file and reads its duration.
 * setStartTime keeps the start inside the track, and toMusicEditModel passes the values to the
 * SDK's MusicEditModel. Equality depends only on name and path, and clone copies each field by
 * hand.
 */
package com.iqiyi.pizza.data.model

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.iqiyi.pizza.util.applySpeed
import com.iqiyi.pizza.util2.Logger
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.share.sdk.videoedit.model.MusicEditModel

import java.io.Serializable

/**
 * 音乐模型
 */
class MusicModel() : Serializable, Cloneable {

    /**
     * 音乐开始时间
     */
    var musicStartTime: Long = 0

    /**
     * 音乐输出开始时间
     */
    var musicOutputStartTime: Long = 0

    /**
     * 音乐本地路径
     */
    var musicPath: String? = null

    /**
     * 音乐名字
     */
    var musicName: String? = null

    /**
     * 音乐id
     */
    var musicId: Long? = null
    var musicDuration: Long = 0


    /**
     * 创建时间
     */
    var createTime: Long = 0


    /**
     * 音乐fileID
     */
    var fileId: String? = null

    /**
     * 音乐分类类型
     */
    var musicCategoryType: String? = null

    /**
     *  音乐文件类型
     */
    var musicItemType: Int = 0

    /**
     *  音乐播放地址
     */
    var musicPlayUrl: String? = null

    /**
     * The other side's name and path must both be non-empty, so a model with a null or empty name
     * or path is not equal even to itself.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other is MusicModel) {
            val otherMusicName = other.musicName
            val otherMusicPath = other.musicPath
            if (TextUtils.isEmpty(otherMusicName) || TextUtils.isEmpty(otherMusicPath)) {
                return false
            }
            return (otherMusicName == this.musicName) and (otherMusicPath == this.musicPath)
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses musicName and musicPath, the fields compared by equals; a null field hashes to 0.
        return 31 * (musicName?.hashCode() ?: 0) + (musicPath?.hashCode() ?: 0)
    }

    companion object {
        /**
         * Returns null when the path is not an existing file. The duration is the
         * METADATA_KEY_DURATION value, in milliseconds. An exception from setDataSource is not
         * caught here and reaches the caller after the retriever is released.
         */
        fun createFromPath(path: String?): MusicModel? {
            if (MediaFileUtils.isFileExists(path)) {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                // a failed duration lookup is logged and treated as 0
                val duration = try {
                    mediaMetadataRetriever.setDataSource(path)
                    runCatching {
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
                    }.onFailure {
                        Logger.error(Companion::class.java, "tryOrNull", it)
                    }.getOrNull() ?: 0L
                } finally {
                    mediaMetadataRetriever.release()
                }
                return MusicModel().apply {
                    musicPath = path
                    musicStartTime = 0
                    musicItemType = 2
                    musicDuration = duration
                }
            }
            return null
        }

        /**
         * Changing this value makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 2517689499984193881L
    }

    /**
     * 设置音乐开始时间
     *
     * @param startTime      音乐开始时间
     * @param clipSecond     截取音乐的阈值
     */
    fun setStartTime(startTime: Long, clipSecond: Long) {
        // A start at or below zero snaps to 0. A start that leaves clipSecond or less of the track
        // is pulled back so that a full clipSecond remains, but never below 0. With musicDuration
        // 30000 and clipSecond 15000, a start of 20000 becomes 15000. With musicDuration 10000,
        // the same start becomes 0.
        if (startTime <= 0) {
            musicStartTime = 0
        } else if (musicDuration - startTime <= clipSecond) {
            musicStartTime = (musicDuration - clipSecond).coerceAtLeast(0)
        } else {
            musicStartTime = startTime
        }
    }

    /**
     * A null musicId is passed on as 0L.
     */
    fun toMusicEditModel(): MusicEditModel {
        return MusicEditModel().apply {
            this.setMusicId(this@MusicModel.musicId ?: 0L)
            this.setMusicPath(this@MusicModel.musicPath)
            this.setStartTime(this@MusicModel.musicStartTime)
            this.setMusicType(2)
            this.setDuration(this@MusicModel.musicDuration)
            this.applySpeed(3)
            this.setMusicName(this@MusicModel.musicName)
        }
    }

    override fun toString(): String {
        return "name: $musicName, path: $musicPath"
    }

    /**
     * Builds the copy field by field instead of calling Object.clone, so any new field must be
     * added here or clones will leave it at its default.
     */
    public override fun clone(): MusicModel {
        return MusicModel().apply {
            musicStartTime = this@MusicModel.musicStartTime
            createTime = this@MusicModel.createTime
            fileId = this@MusicModel.fileId
            musicId = this@MusicModel.musicId
            musicName = this@MusicModel.musicName
            musicPath = this@MusicModel.musicPath
            musicCategoryType = this@MusicModel.musicCategoryType
            musicItemType = this@MusicModel.musicItemType
            musicPlayUrl = this@MusicModel.musicPlayUrl
            musicOutputStartTime = this@MusicModel.musicOutputStartTime
            musicDuration = this@MusicModel.musicDuration
        }
    }
}
