/*
 * Connects the player output to the lifecycle of the TextureView surface. When the texture becomes
 * available, a new Surface over the view's texture is set as the controller display. When the
 * texture is destroyed, the display is cleared and surfaceReady becomes false. Size changes and
 * frame updates are ignored.
 */
package com.iqiyi.pizza.preview

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2

class PreviewSurfaceListener(private val activity: EditPreviewActivity): TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        Logger2.info(EditPreviewActivity::class.java, "onSurfaceTextureDestroyed")
        activity.editorPlayerController.setDisplay(null)
        activity.surfaceReady = false
        // Returning true lets the TextureView release the SurfaceTexture itself, so the
        // controller's display is detached before that happens.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.info(EditPreviewActivity::class.java, "onSurfaceTextureAvailable")
        val editorPlayerController = activity.editorPlayerController
        val view = activity.findViewById<TextureView>(ViewIds.player_view)
        editorPlayerController.setDisplay(Surface(view.surfaceTexture))
    }
}
