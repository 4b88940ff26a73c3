/*
 * Ties the overlay TextureView's surface lifecycle to the editor player: when the surface is
 * available it sends message 0 to the activity's main handler, which binds a Surface; when it is
 * destroyed it unbinds the player directly.
 */
package com.iqiyi.pizza.overlay

import android.graphics.SurfaceTexture
import android.view.TextureView

class SurfaceTextureListener(internal val activity: OverlayActivity) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        activity.mainHandler.sendEmptyMessage(0)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        activity.editorPlayerController.setVideoWindow(null)
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
