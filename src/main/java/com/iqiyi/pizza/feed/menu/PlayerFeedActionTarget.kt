package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.data.model.PlayerPosition

/**
 * completed starts false and result stays null until assigned.
 */
data class PlayerFeedActionTarget<I, O>(val position: PlayerPosition, val params: I) {
    var completed = false
    var result: O? = null
}
