package com.iqiyi.pizza.data.local.db.entities

import com.iqiyi.pizza.data.model.PingbackEntity
import com.iqiyi.pizza.util.toBase64String

/**
 * Not a Room entity. pageEventId is var so init can replace it.
 */
data class ClickStatistic(
        val pageId: String,
        var block: String,
        var seat: String,
        var position: Int? = null,
        var r: String? = null,
        var pageEventId: String,
        var feedInfo: Feed?,
        var pingbackEntity: PingbackEntity? = null) {
    init {
        // Derive an event id from the page id when none is given
        if (pageEventId.isBlank()) {
            pageEventId = pageId.toBase64String()
        }
    }
}
