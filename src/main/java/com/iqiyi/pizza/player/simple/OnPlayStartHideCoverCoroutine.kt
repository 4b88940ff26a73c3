/*
 * Takes the PlayerView cover out of sight when run; a null coverView makes the call a no-op.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 在 PlayerView.onPlayStart 中启动的协程。
 */
internal class OnPlayStartHideCoverCoroutine(private val playerView: PlayerView) {

    /**
     * 隐藏封面。
     */
    suspend fun run() {
        playerView.coverView?.setVisibleOrInvisible(false)
    }

}
