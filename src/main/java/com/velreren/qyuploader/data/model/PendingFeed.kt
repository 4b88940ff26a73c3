/*
 * Holds one feed post's upload data for JSON through Gson, with @SerializedName mapping snake_case
 * keys onto Kotlin properties. Privacy is kept as a plain Int that is compared against Status
 * ordinals, and isPrivate() reads that Int.
 */
package com.velreren.qyuploader.data.model

import com.google.gson.annotations.SerializedName

data class PendingFeed(
    var id: Long? = null,
    @SerializedName("album_id")
    var albumId: Long? = null,
    var description: String? = null,
    @SerializedName("at_uids")
    var atList: String? = null,
    @SerializedName("audio_id")
    var audioId: Long? = null,
    @SerializedName("create_time")
    var timestamp: Long? = null,
    @SerializedName("file_id")
    var fileId: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var poi: POI? = null,
    @SerializedName("privacy")
    var privacyType: Int = Status.PUBLIC.ordinal,
    @SerializedName("props_id")
    var propsId: Long? = null,
    @SerializedName("props_id_list")
    var propsIdList: List<Long>? = null,
    @SerializedName("scene_id")
    var sceneId: Long? = null,
    @SerializedName("topic_id")
    var topicId: Long? = null,
    var url: String? = null,
    @SerializedName("video_duration")
    var videoTime: Long = 0L,
    @SerializedName("url_with_watermark")
    var watermarkUrl: String? = null,
    @SerializedName("video_title")
    var title: String? = null,
    @SerializedName("video_type")
    var videoType: Int = 0,

    var descForOven: String? = null,
    var titleForOven: String? = null,
    @SerializedName("oss_object_id")
    var ossObjectId: String? = null,
    @SerializedName("oss_type")
    var ossType: Int = 1,
    @SerializedName("oss_url")
    var ossUrl: String? = null,
    var staticCoverUrl: String? = null,
    @SerializedName("oss_static_cover_url")
    var ossStaticCoverUrl: String? = null,

    @SerializedName("oven_redirect")
    var ovenRedirect: String? = null,
    var accessToken: String? = null
) {
    // public // 公开
    // friend // 好友可见
    // private // 仅自己可见
    enum class Status(value: Int = 0) {
        /**
         * The value argument is not kept as a property, so the stored codes come from ordinal.
         * PRIVATE is 2 because it is third, so reordering entries changes serialized privacy
         * values.
         */
        PUBLIC(0), FRIEND(1), PRIVATE(2)
    }

    // Only privacyType 2 counts as private; out-of-range values are treated as not private.
    fun isPrivate() = privacyType == Status.PRIVATE.ordinal
}
