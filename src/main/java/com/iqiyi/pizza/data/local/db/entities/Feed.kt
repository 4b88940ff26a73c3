/*
 * Feed models one video item: Gson fills it from JSON by the serialized names, Android passes it
 * between components as a Parcelable, and it converts to and from a PublishModel form and an
 * uploader PendingFeed record. Status, type and state are stored as plain Ints and compared
 * against enum ordinals, so the predicate methods read those ints rather than enum values.
 * Parcelling relies on writeToParcel and Creator.createFromParcel visiting fields in exactly the
 * same order, with an int presence flag of 1 or 0 before each nullable value. The publish
 * conversions use -1 to mark an absent audio, topic or album id, where the feed uses null.
 */
package com.iqiyi.pizza.data.local.db.entities

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.PingbackEntity
import com.iqiyi.pizza.data.model.PublishModel
import com.iqiyi.pizza.data.model.RecAttribute
import com.iqiyi.pizza.data.model.RecInfo
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.repository.PizzaManager
import com.velreren.qyuploader.data.model.PendingFeed

/**
 * Creator.createFromParcel passes every constructor parameter positionally in this order, so
 * adding, removing or reordering a parameter also means changing that call and both parcel methods
 * in step.
 */
data class Feed(
    var id: Long? = null,
    var description: String? = null,
    var uid: Long? = null,
    @SerializedName("create_time")
    var timestamp: Long? = null,
    var url: String = "",
    @Expose(deserialize = false, serialize = false)
    var ipUrl: String? = null,
    @SerializedName("cdn_url")
    var cdnUrl: String? = "",
    @SerializedName("h265_cdn_url")
    var h265CdnUrl: String? = "",
    @SerializedName("url_with_watermark")
    var watermarkUrl: String = "",
    @SerializedName("file_id")
    var fileId: String = "",
    @SerializedName("static_cover_url")
    var staticCoverUrl: String = "",
    @SerializedName("dynamic_cover_url")
    var dynamicCoverUrl: String = "",
    @SerializedName("privacy")
    var privacyType: Int = 0,
    @SerializedName("video_duration")
    var videoTime: Long = 0,
    @SerializedName("author_followed_by_user")
    var isFollowed: Boolean = false, //当前用户是否关注该added_by的作者
    @SerializedName("liked_by_user")
    var isLiked: Boolean = false, //当前用户是否喜欢
    @SerializedName("at_uids")
    var atList: String = "", //@功能的提醒列表，多个用逗号分隔
    @SerializedName("audio_id")
    var audioId: Long? = null,

    /**
     *审核状态 2：审核不通过
     */
    @SerializedName("audit_status")
    var auditStatus: Int = 0,
    @SerializedName("audio_info")
    var audioInfo: Audio? = null,
    @SerializedName("statistics")
    var statistics: Statistics? = null,
    @SerializedName("author_info")
    var author: UserProfile? = null,
    @SerializedName("topic_id")
    var topicId: Long? = null,
    @SerializedName("props_id")
    var propsId: Long? = null,
    @SerializedName("props_id_list")
    var propsIdList: MutableList<Long>? = null,
    @SerializedName("topic_info")
    var topicInfo: Topic? = null,
    var topicTitle: String? = null,
    @SerializedName("video_title")
    var title: String? = null,
    @SerializedName("album_id")
    var albumId: Long? = null,
    var albumName: String? = null,
    @SerializedName("album_info")
    var albumInfo: Album? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var poi: POI? = null,
    @SerializedName("video_type")
    var videoType: Int = VideoType.FEED.ordinal, //判断视频真实类型，0:FEED,1:AD,2:PROTO

    /**
     * 0：审核通过
     * 1：视频被删除
     * 2：审核未通过
     * 3：视频被下线
     * 4：私密视频
     */
    @SerializedName("state")
    var state: Int = VideoState.NORMAL.ordinal,
    @SerializedName("album_added_by_current_user")
    var addedToAlbumIdByUser:Long = -1,
    var width: Int = 0,
    var height: Int = 0,
    @SerializedName("scene_id")
    var sceneId: Long? = null,
    @SerializedName("rec_info")
    var recInfo: RecInfo? = null,
    @SerializedName("qipu_id")
    var qipuId: Long? = null
) : PingbackEntity(), Parcelable {

    // Declared in the body, so it takes no part in the data class equals, hashCode, copy or
    // toString, and writeToParcel does not write it: it is null again after a parcel round trip.
    var recAttribute: RecAttribute? = null

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = Creator()
    }

    // Copies the publish form into this feed and returns this for chaining; toPublishModel is its
    // rough inverse. A topic is kept only when both its id is non-negative and its title is
    // non-empty, so topicId 5 with an empty title clears both. When the model is not an album only
    // albumId is cleared, and albumName keeps whatever it held before.
    fun fill(model: PublishModel): Feed {
        this.title = model.title
        this.description = model.decription
        this.fileId = model.fileId
        this.url = model.videoUrl
        this.staticCoverUrl = model.coverUrl
        this.privacyType = model.isPrivate
        this.videoTime = model.videoTime
        // -1 is the form's marker for no audio; for example -1 becomes null and 7 stays 7.
        this.audioId = model.audioId.takeUnless { it == -1L }
        if (model.topicId >= 0L && !TextUtils.isEmpty(model.topic)) {
            this.topicId = model.topicId
            this.topicTitle = model.topic
        } else {
            this.topicId = null
            this.topicTitle = null
        }
        if (model.isAlbum) {
            this.albumId = model.albumId
            this.albumName = model.album
        } else this.albumId = null
        this.latitude = model.latitude
        this.longitude = model.longitude
        this.poi = model.locationInfo
        return this
    }

    // A null id gives the text "null" here, because toString on a nullable Kotlin value does not
    // throw.
    override fun getEntityId(): String = id.toString()

    override fun describeContents(): Int = 0

    // Null, zero and negative ids all count as not an album, since null becomes -1 before the
    // compare.
    fun isAlbumFeed(): Boolean = (albumId ?: -1L) > 0L

    fun isAuditRefuse(): Boolean = this.auditStatus == 2

    // Playable unless the state is DELETE or OFFLINE, the video is someone else's private one, or
    // auditStatus is 2; the state value UNAUDIT alone does not block play, because auditStatus is
    // a separate field.
    fun isCanPlay(): Boolean = this.state != VideoState.DELETE.ordinal
            && this.state != VideoState.OFFLINE.ordinal
            && !isOtherPrivate()
            && !isAuditRefuse()

    fun isDelete(): Boolean = this.state == VideoState.DELETE.ordinal

    // A null recInfo or recSource becomes an empty string and so yields false; "1503" gives true,
    // while "150" or "2503" give false.
    fun isDynamicRecommendFeed(): Boolean = recInfo?.recSource.orEmpty().let { it.length == 4 && it.startsWith("15") }

    // The result comes down to relation being 2 or 3, which is the same rule
    // updateUserRelation(Int) uses; a null author makes every comparison see null and so yields
    // false.
    fun isFollowedByMe() = (author?.relation != 0) && (author?.relation != 1) && (author?.relation == 2 || author?.relation == 3)

    fun isNormal(): Boolean = this.state == VideoState.NORMAL.ordinal

    fun isOffLine(): Boolean = this.state == VideoState.OFFLINE.ordinal

    fun isOtherPrivate(): Boolean {
        // If the author is missing while a profile exists, null is compared with a real uid, so
        // the video still counts as someone else's private video.
        return this.isPrivate() && (this.author?.uid != PizzaManager.getUserProfile()?.uid)
    }

    fun isPrivate(): Boolean {
        // Compares against the ordinal of PRIVATE, which is 2, because the enum constructor value
        // is not kept as a property.
        return this.privacyType == Status.valueOf("PRIVATE").ordinal
    }

    fun isUnaudit(): Boolean = this.state == VideoState.UNAUDIT.ordinal

    // Any unmatched int, including 4 (the ordinal of PRIVATE) or an unknown server value, is
    // reported as NORMAL.
    fun getVideoState(): VideoState {
        return when (this.state) {
            VideoState.NORMAL.ordinal -> VideoState.NORMAL
            VideoState.DELETE.ordinal -> VideoState.DELETE
            VideoState.UNAUDIT.ordinal -> VideoState.UNAUDIT
            VideoState.OFFLINE.ordinal -> VideoState.OFFLINE
            else -> VideoState.NORMAL
        }
    }

    // Builds a comma-separated list by appending "x," for each entry and then stripping the last
    // comma; for example ["12","34"] becomes "12,34," and then "12,34", and an empty list leaves
    // "".
    fun setAtList(uids: MutableList<String>) {
        this.atList = ""
        uids.forEach {
            this.atList += "$it,"
        }
        if (!TextUtils.isEmpty(this.atList)) {
            this.atList = this.atList.removeSuffix(",")
        }
    }

    // PRIVATE falls through to the empty else branch, so passing it leaves state unchanged.
    fun setVideoState(videoState: VideoState) {
        when (videoState) {
            VideoState.NORMAL -> state = VideoState.NORMAL.ordinal
            VideoState.DELETE -> state = VideoState.DELETE.ordinal
            VideoState.UNAUDIT -> state = VideoState.UNAUDIT.ordinal
            VideoState.OFFLINE -> state = VideoState.OFFLINE.ordinal
            else -> {}
        }
    }

    fun setPrivate(isPrivate: Boolean) {
        // Only ordinals 2 and 0 can be set here, so FRIEND (1) is never written by this method.
        this.privacyType = (if (isPrivate) Status.valueOf("PRIVATE") else Status.valueOf("PUBLIC")).ordinal
    }

    fun setVideoType(videoType: VideoType) {
        this.videoType = videoType.ordinal
    }

    // Positional mapping to the uploader's record in which empty strings for atList, fileId, url
    // and watermarkUrl become null. A POI object is always built, so a null poi yields one with
    // all null fields and isSelect false.
    fun toPendingFeed() = PendingFeed(
        id, albumId, description,
        atList.takeIf { it.isNotEmpty() },
        audioId, timestamp, fileId.takeIf { it.isNotEmpty() },
        width, height, latitude, longitude,
        com.velreren.qyuploader.data.model.POI(poi?.uid, poi?.lat, poi?.lng, poi?.name, poi?.distance, poi?.addr, poi?.isSelect ?: false),
        privacyType, propsId, propsIdList,
        sceneId, topicId, url.takeIf { it.isNotEmpty() },
        videoTime, watermarkUrl.takeIf { it.isNotEmpty() }, title, videoType
    )

    // Reverses fill, turning null ids into -1. isAlbum is derived from albumId being above zero
    // rather than copied, so an albumId of 0 publishes as not an album.
    fun toPublishModel(): PublishModel {
        return PublishModel().also {
            it.title = this.title
            it.decription = this.description
            it.isPrivate = this.privacyType
            it.fileId = this.fileId
            it.videoUrl = this.url
            it.coverUrl = this.staticCoverUrl
            it.videoTime = this.videoTime
            it.audioId = this.audioId ?: -1
            it.topicId = this.topicId ?: -1
            it.topic = topicTitle
            it.isAlbum = isAlbumFeed()
            it.albumId = this.albumId ?: -1
            it.album = this.albumName
            it.latitude = this.latitude
            it.longitude = this.longitude
            it.locationInfo = this.poi
        }
    }

    // Keeps the feed flag and the author's own relation in agreement; how the relation changes is
    // decided inside UserProfile.
    fun updateUserRelation(isFollowed: Boolean) {
        this.isFollowed = isFollowed
        this.author?.updateUserRelation(isFollowed)
    }

    fun updateUserRelation(relation:Int){
        // Relation 2 or 3 means followed, matching isFollowedByMe; for example 1 gives false. The
        // author's relation is overwritten only when an author is present.
        this.isFollowed =  relation == 2 || relation == 3
        this.author?.relation = relation
    }

    // Each nullable value is written as int 1 followed by the value, or as int 0 alone; nested
    // Parcelables are written inline with flags 0. Strings go straight to writeString, which
    // accepts null. createFromParcel must consume these in the identical sequence, or every later
    // read shifts.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id != null) {
            dest.writeInt(1)
            dest.writeLong(id!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(this.description)
        if (uid != null) {
            dest.writeInt(1)
            dest.writeLong(uid!!)
        } else {
            dest.writeInt(0)
        }
        if (timestamp != null) {
            dest.writeInt(1)
            dest.writeLong(timestamp!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(url)
        dest.writeString(ipUrl)
        dest.writeString(cdnUrl)
        dest.writeString(h265CdnUrl)
        dest.writeString(watermarkUrl)
        dest.writeString(fileId)
        dest.writeString(staticCoverUrl)
        dest.writeString(dynamicCoverUrl)
        dest.writeInt(privacyType)
        dest.writeLong(videoTime)
        dest.writeInt(if (isFollowed) 1 else 0)
        dest.writeInt(if (isLiked) 1 else 0)
        dest.writeString(atList)
        if (audioId != null) {
            dest.writeInt(1)
            dest.writeLong(audioId!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(auditStatus)

        if (audioInfo != null) {
            dest.writeInt(1)
            audioInfo!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (statistics != null) {
            dest.writeInt(1)
            statistics!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (author != null) {
            dest.writeInt(1)
            author!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (topicId != null) {
            dest.writeInt(1)
            dest.writeLong(topicId!!)
        } else {
            dest.writeInt(0)
        }
        if (propsId != null) {
            dest.writeInt(1)
            dest.writeLong(propsId!!)
        } else {
            dest.writeInt(0)
        }
        // A list is encoded as a flag, then its size, then one long per element, which the
        // reader's loop relies on.
        if (propsIdList != null) {
            dest.writeInt(1)
            dest.writeInt(propsIdList!!.size)
            for (l in propsIdList!!) {
                dest.writeLong(l)
            }
        } else {
            dest.writeInt(0)
        }
        if (topicInfo != null) {
            dest.writeInt(1)
            topicInfo!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(topicTitle)
        dest.writeString(title)
        if (albumId != null) {
            dest.writeInt(1)
            dest.writeLong(albumId!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(albumName)
        if (albumInfo != null) {
            dest.writeInt(1)
            albumInfo!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        if (latitude != null) {
            dest.writeInt(1)
            dest.writeDouble(latitude!!)
        } else {
            dest.writeInt(0)
        }
        if (longitude != null) {
            dest.writeInt(1)
            dest.writeDouble(longitude!!)
        } else {
            dest.writeInt(0)
        }
        if (poi != null) {
            dest.writeInt(1)
            poi!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // These primitive fields are never null, so they are written without a presence flag.
        dest.writeInt(videoType)
        dest.writeInt(state)
        dest.writeLong(addedToAlbumIdByUser)
        dest.writeInt(width)
        dest.writeInt(height)
        if (sceneId != null) {
            dest.writeInt(1)
            dest.writeLong(sceneId!!)
        } else {
            dest.writeInt(0)
        }
        if (recInfo != null){
            dest.writeInt(1)
            recInfo!!.writeToParcel(dest,0)
        }else {
            dest.writeInt(0)
        }
        if (qipuId != null){
            dest.writeInt(1)
            dest.writeLong(qipuId!!)
        }else {
            dest.writeInt(0)
        }
    }

    // Values in parentheses are constructor arguments that are not stored; the code relies only on
    // each constant's ordinal, which matches those numbers because of declaration order.
    enum class Status(value: Int = 0) {
        PUBLIC(0), FRIEND(1), PRIVATE(2)
    }

    // Stored in the videoType Int as an ordinal; setVideoType writes the ordinal of the enum it is
    // given.
    enum class VideoType(value: Int = 0) {
        FEED(0),
        AD(1),      //广告
        PROTO(2)
    }

    /**
     * 0：审核通过
     * 1：视频被删除
     * 2：审核未通过
     * 3：视频被下线
     * 4：私密视频
     */
    enum class VideoState(value: Int = 0) {
        NORMAL(0), DELETE(1), UNAUDIT(2), OFFLINE(3), PRIVATE(4)
    }

    // Engagement counters: like and comment counts are mutable and the other two are fixed. They
    // are parcelled as four ints in declaration order.
    data class Statistics(
        @SerializedName("play_count")
        val playCount: Int,
        @SerializedName("like_count")
        var likeCount: Int,
        @SerializedName("comment_count")
        var commentCount: Int,
        @SerializedName("share_count")
        val shareCount: Int
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }


        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(playCount)
            dest.writeInt(likeCount)
            dest.writeInt(commentCount)
            dest.writeInt(shareCount)
        }

        class Creator : Parcelable.Creator<Statistics> {

            override fun createFromParcel(parcel: Parcel): Statistics {
                // Arguments are evaluated left to right, so the four reads follow the order in
                // which writeToParcel wrote the counters.
                return Statistics(parcel.readInt(),parcel.readInt(),parcel.readInt(),parcel.readInt())
            }

            override fun newArray(size: Int): Array<Statistics?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Reads fields in the same order that Feed.writeToParcel writes them, checking each presence
    // flag before reading a nullable value.
    class Creator : Parcelable.Creator<Feed> {

        override fun createFromParcel(parcel: Parcel): Feed {
            val id = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }
            val description = parcel.readString()
            val uid = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }
            val timestamp = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }
            // These fields are non-null Strings on the writing side, so the not-null assertion
            // holds for parcels produced by writeToParcel; a parcel carrying null here would
            // throw.
            val url = parcel.readString()!!
            val ipUrl = parcel.readString()
            val cdnUrl = parcel.readString()
            val h265CdnUrl = parcel.readString()
            val watermarkUrl = parcel.readString()!!
            val fileId = parcel.readString()!!
            val staticCoverUrl = parcel.readString()!!
            val dynamicCoverUrl = parcel.readString()!!
            val privacyType = parcel.readInt()
            val videoTime = parcel.readLong()
            val isFollowed = parcel.readInt() != 0
            val isLiked = parcel.readInt() != 0
          val atList = parcel.readString()!!
            val audioId = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }
            val auditStatus = parcel.readInt()
            val audioInfo = if (parcel.readInt() != 0) {
                Audio.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val statics = if (parcel.readInt() != 0) {
                Statistics.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val author = if (parcel.readInt() != 0) {
                UserProfile.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val topicId = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }
            val propsId = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }

            // The size read comes right after the flag; a size of 0 makes the range 1..0 empty and
            // yields an empty list rather than null.
            val propsIdList: MutableList<Long>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<Long>(size)
                for (i in 1..size) {
                    list.add(parcel.readLong())
                }
                list
            } else {
                null
            }
            val topicInfo = if (parcel.readInt() != 0) {
                Topic.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val topicTitle = parcel.readString()
            val title = parcel.readString()
            val albumId = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }
            val albumName = parcel.readString()
            val albumInfo = if (parcel.readInt() != 0) {
                Album.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val latitude = if (parcel.readInt() != 0) {
                parcel.readDouble()
            } else {
                null
            }
            val longitude = if (parcel.readInt() != 0) {
                parcel.readDouble()
            } else {
                null
            }
            val poi = if (parcel.readInt() != 0) {
                POI.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val videoType=parcel.readInt()
            val state=parcel.readInt()
            val addedToAlbumIdByUser= parcel.readLong()
            val width=parcel.readInt()
            val height=parcel.readInt()
            val sceneId = if (parcel.readInt() != 0){
                parcel.readLong()
            }else{
                null
            }
            val recInfo = if (parcel.readInt() != 0) {
                RecInfo.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            val qipuId = if (parcel.readInt() != 0){
                parcel.readLong()
            }else{
                null
            }

            // The arguments are positional and must follow the constructor parameter order
            // exactly; recAttribute is not among them.
            return Feed(
                id, description, uid, timestamp, url, ipUrl, cdnUrl, h265CdnUrl, watermarkUrl, fileId, staticCoverUrl,
                dynamicCoverUrl, privacyType, videoTime, isFollowed, isLiked, atList, audioId, auditStatus, audioInfo,
                statics, author, topicId,propsId,propsIdList,topicInfo, topicTitle, title, albumId, albumName, albumInfo, latitude,
                longitude, poi, videoType,state,addedToAlbumIdByUser,width,height,sceneId,recInfo,qipuId
            )
        }

        /**
         * Array factory required by Parcelable.Creator, used when Android unparcels arrays of
         * feeds.
         */
        override fun newArray(size: Int): Array<Feed?> {
            return arrayOfNulls(size)
        }

    }

}
