/*
 * Wraps the player view TextureView's surface texture in a new Surface and sets it as the editor
 * player's display.
 */
package com.iqiyi.pizza.preview

import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class SurfaceSetupRunnable(private val activity: EditPreviewActivity) : Runnable{

    override fun run() {
        activity.editorPlayerController.setDisplay(Surface(activity.findViewById<TextureView>(ViewIds.player_view).surfaceTexture))
    }
}
