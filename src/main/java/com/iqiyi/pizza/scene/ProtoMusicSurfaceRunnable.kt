/*
 * Attaches the player display to a new Surface wrapping the player TextureView's current texture.
 * This assumes the texture is already available.
 */
package com.iqiyi.pizza.scene

import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class ProtoMusicSurfaceRunnable(private val activity: ProtoMusicAdjustActivity): Runnable {

    override fun run() {
        activity.editorPlayerController.setDisplay(
                Surface(activity.findViewById<TextureView>(ViewIds.gsv_player).surfaceTexture))
    }
}
