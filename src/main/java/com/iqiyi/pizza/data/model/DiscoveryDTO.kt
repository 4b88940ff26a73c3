package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.db.entities.Feed

data class DiscoveryDTO(
    // Getter renamed on the JVM to avoid clashing with the String getEntityId() override
    @SerializedName("entity_id") @get:JvmName("getEntityIdValue") var entityId: Long,
    @SerializedName("entity_type") var entityType: Int,
    @SerializedName("entity_info") var entityInfo: Any,
    @SerializedName("feed_list") var feedList: List<Feed>?,
    @SerializedName("refer_count") var referCount: Long = 0
) : PingbackEntity() {
    /**
     * Pingback sees the numeric id as a decimal string, so entityId 42 becomes "42".
     */
    override fun getEntityId(): String = entityId.toString()

}
