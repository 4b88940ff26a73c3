/*
 * Attaches the editor player's output to the co_edit_player TextureView by wrapping that view's
 * SurfaceTexture in a new Surface.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PlayerSurfaceSetup(
    private val activity: CoRecordEditActivity
) : Runnable {
    override fun run() {
        val player = activity.editorPlayerController
        val playerView = activity.findViewById<TextureView>(ViewIds.co_edit_player)
        // TextureView returns null here until its texture is available, so this must run after
        // that point.
        val surfaceTexture = playerView.surfaceTexture
        player.setDisplay(Surface(surfaceTexture))
    }
}
