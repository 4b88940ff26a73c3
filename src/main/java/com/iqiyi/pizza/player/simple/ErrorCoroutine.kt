/*
 * Calls setVisibleOrInvisible(true) on the view's cover, skipping a null cover.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.util.setVisibleOrInvisible

internal fun showErrorCover(playerView: PlayerView) {
    playerView.coverView?.setVisibleOrInvisible(true)
}
