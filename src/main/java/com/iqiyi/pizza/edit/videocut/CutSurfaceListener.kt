/*
 * Keeps the Surface built over the cut screen's TextureView and hands it to the player controller,
 * swapping it when a texture becomes available and detaching and releasing it when the texture is
 * destroyed.
 */
package com.iqiyi.pizza.edit.videocut

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

class CutSurfaceListener(private val activity: CutLocalVideoActivity) : TextureView.SurfaceTextureListener {
    private var videoSurface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // Any earlier Surface is released before the new texture is wrapped, so at most one is
        // held.
        videoSurface?.release()
        val newSurface = Surface(surface)
        videoSurface = newSurface
        activity.editorPlayerController.setVideoWindow(newSurface)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // The player is detached before the Surface is released, so the controller is not left
        // holding a released Surface.
        activity.editorPlayerController.setVideoWindow(null)
        videoSurface?.release()
        videoSurface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        // ignore
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
        // ignore
    }

}
