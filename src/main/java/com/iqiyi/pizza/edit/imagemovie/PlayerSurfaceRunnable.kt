/*
 * Attaches the player to a new Surface over the player TextureView's current texture, so it must
 * run only after that texture exists.
 */
package com.iqiyi.pizza.edit.imagemovie

import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PlayerSurfaceRunnable(private val activity: ImageVideoEditActivity) : Runnable {

    override fun run() {
        ImageVideoEditActivity.getEditorPlayerOf(activity).setDisplay(Surface(activity.findViewById<TextureView>(ViewIds.player_view).surfaceTexture))
    }

}
