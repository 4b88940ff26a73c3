/*
 * Calls seekTo on the view's player only when the view reports isPrepared.
 */
package com.iqiyi.pizza.player.simple

internal fun awaitPlay(playerView: PlayerView) {
    playerView.takeIf { it.isPrepared }?.player?.seekTo()
}
