/*
 * Wraps the gsv_player TextureView's surface texture in a new Surface and sets that as the editor
 * player's display.
 */
package com.iqiyi.pizza.scene

import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PreviewSurfaceRunnable(private val activity: ProtoPreviewActivity) : Runnable {

    override fun run() {
        activity.editorPlayerController.setDisplay(Surface(activity.findViewById<TextureView>(ViewIds.gsv_player).surfaceTexture))
    }
}
