/*
 * Notification body carrying an activity topic, whose entity_id and activity_name JSON keys Gson
 * maps onto entityId and activityName; every field is optional.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

class ActivityTopicBody(@SerializedName("entity_id") var entityId: Long? = null,
                        var type: String? = null,
                        var topic: String? = null,
                        @SerializedName("activity_name") var activityName: String? = null,
                        var content: String? = null,
                        var cover: String? = null) : INotificationBody
