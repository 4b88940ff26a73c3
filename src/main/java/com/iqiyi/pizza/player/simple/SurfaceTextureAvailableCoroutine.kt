/*
 * Hides the PlayerView cover when run; if coverView is null the call is skipped, so a cover is
 * optional.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 在 PlayerView.onSurfaceTextureAvailable 中启动的协程。
 */
internal class SurfaceTextureAvailableCoroutine(private val playerView: PlayerView) {

    /**
     * 隐藏封面。
     */
    suspend fun run() {
        playerView.coverView?.setVisibleOrInvisible(false)
    }

}
