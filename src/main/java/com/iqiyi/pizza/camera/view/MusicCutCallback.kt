/*
 * Listener for the music cut sheet; MusicCutDismissListener calls onDismiss when that dialog
 * closes.
 */
package com.iqiyi.pizza.camera.view

interface MusicCutCallback {
    fun onStartPositionChanged(position: Long)
    fun onEndPositionChanged(position: Long)
    fun onCancel()
    fun onDismiss()
}
