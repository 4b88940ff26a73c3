/*
 * Ties the player's video output to a TextureView's lifetime. Each available texture is wrapped in
 * a new Surface and handed to playerController, and on destruction the player is detached before
 * that Surface is released.
 */
package com.iqiyi.pizza.effect

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

internal class SurfaceListener(private val activity: EffectActivity) :
        TextureView.SurfaceTextureListener {
    private var videoSurface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // Releases any earlier Surface first, so at most one wrapper is held.
        videoSurface?.release()
        val newSurface = Surface(surface)
        videoSurface = newSurface
        activity.playerController.setVideoWindow(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        activity.playerController.setVideoWindow(null)
        videoSurface?.release()
        videoSurface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }
}
