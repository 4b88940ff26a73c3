/*
 * Notification body for a mention, where only entity_id is renamed and the other keys match the
 * property names.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

class MentionBody(

    @SerializedName("entity_id")
    var entityId: Long? = null,

    var type: String = "",

    var content: String = "",

    var cover: String? = null

) : INotificationBody
