/*
 * Like notification payload, where Gson maps entity_id and every field has a default.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

class LikeBody(@SerializedName("entity_id") val entityId: Long? = null,
               val type: String = "",
               val content: String = "",
               val cover: String? = null) : INotificationBody
