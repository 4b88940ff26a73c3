package com.iqiyi.pizza.camera.view

/**
 * Provides a current position.
 */
interface PlayerPositionProvider {
    /**
     * Implementations return the current playback position, which callers read on each access.
     */
    val currentPosition: Int
}
