/*
 * Pairs a player position and input params with a result filled in later.
 */
package com.iqiyi.pizza.player.base

import com.iqiyi.pizza.data.model.PlayerPosition

data class PlayerFeedActionTarget<I, O>(val position: PlayerPosition, val params: I) {

    var data: O? = null

    var fromOther = false
}
