/*
 * Notification payload for a comment; entity_id maps from JSON, and type, prefix and content
 * default to empty strings.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

class CommentBody(
        @SerializedName("entity_id")
        var entityId: Long? = null,
        var type: String = "",
        var prefix: String = "",
        var content: String = "",
        var cover: String? = null // 封面图地址
) : INotificationBody
