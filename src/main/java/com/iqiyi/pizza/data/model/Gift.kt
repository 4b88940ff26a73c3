/*
 * Gson-mapped gift record whose JSON keys differ from its Kotlin property names.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class Gift(
    @SerializedName("title") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("image_url") var coverUrl: String? = null,
    @SerializedName("create_time") var createTime: Long? = null,
    @SerializedName("property_id") var propertyId: Int? = null,
    @SerializedName("property_deadline") var expireTime: Long? = null,
    @SerializedName("property_expired") var expired: Boolean? = false,
    @SerializedName("property_type") var type: String? = null
) {
  /**
   * A non-null expired flag decides alone; only when it is null does expireTime count, as expired
   * at or before the current millisecond.
   */
  fun isGiftExpired(): Boolean = expired ?: (expireTime != null && expireTime!! <= System.currentTimeMillis())
}
