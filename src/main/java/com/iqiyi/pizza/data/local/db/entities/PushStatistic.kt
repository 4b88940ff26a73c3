/*
 * Push message fields: three default to empty, contentType is nullable and required.
 */
package com.iqiyi.pizza.data.local.db.entities

data class PushStatistic(
        val smsId: String = "",
        val pushId: String = "",
        val msgExt: String = "",
        val contentType: String?
)
