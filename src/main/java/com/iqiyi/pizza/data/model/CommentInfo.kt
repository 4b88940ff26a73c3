/*
 * Models one comment parsed from JSON by Gson, with an optional nested replyComment of the same
 * type so a reply carries the comment it answers.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * The text body stays a raw JsonArray, left for callers to interpret.
 */
data class CommentInfo(
        @SerializedName("comment_id")
        var commentId: Long? = null,
        @SerializedName("reply_comment")
        var replyComment: CommentInfo? = null,
        @SerializedName("reply_comment_id")
        var replyCommentId: Long? = null,
        @SerializedName("feed_id")
        var feedId: Long? = null,
        @SerializedName("create_time")
        var createTime: Long? = null,
        @SerializedName("like_count")
        var likeCount: Int? = null,
        var deleted: Boolean = false, // 是否已删除
        var liked: Boolean? = null,
        var text: JsonArray? = null,
        var user: UserProfile? = null,
        var style: Int = 0,
        var animated: Boolean = false // 是否执行过动画
)
