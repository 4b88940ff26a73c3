/*
 * Brings the PlayerView cover back into view, reversing the hide steps; nothing happens when
 * coverView is null.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.util.setVisibleOrInvisible

/**
 * 在 PlayerView.onSurfaceTextureDestroyed 中启动的协程。
 */
internal class SurfaceTextureDestroyedCoroutine(private val playerView: PlayerView) {

    /**
     * 显示封面。
     */
    suspend fun run() {
        playerView.coverView?.setVisibleOrInvisible(true)
    }

}
