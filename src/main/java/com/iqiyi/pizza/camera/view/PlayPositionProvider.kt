/*
 * Single-method source a caller queries for the current playback position.
 */
package com.iqiyi.pizza.camera.view

interface PlayPositionProvider {

    /**
     * 获取当前播放位置。
     */
    fun getCurrentPosition(): Int
}
