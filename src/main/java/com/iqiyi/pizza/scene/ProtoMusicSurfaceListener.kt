/*
 * Links the player display to the TextureView's surface lifecycle. A new Surface is handed to the
 * player when the texture becomes available, and the display is cleared when the texture is
 * destroyed. Size changes and frame updates are ignored.
 */
package com.iqiyi.pizza.scene

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

class ProtoMusicSurfaceListener(private val activity: ProtoMusicAdjustActivity) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        activity.editorPlayerController.setDisplay(Surface(surfaceTexture))
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {}
    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // The display is cleared only while the controller's activityName matches this activity,
        // so a controller that another screen has taken over keeps its display.
        if (activity.editorPlayerController.activityName == ProtoMusicAdjustActivity::class.java.name)
            activity.editorPlayerController.setDisplay(null)
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }
}
