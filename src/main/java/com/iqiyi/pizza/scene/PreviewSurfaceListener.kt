/*
 * Ties the player display to the TextureView's surface lifecycle. When the texture becomes
 * available, a new Surface wrapping it is handed to the controller. When it is destroyed, the
 * display is cleared, and size changes and frame updates are ignored.
 */
package com.iqiyi.pizza.scene

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal class PreviewSurfaceListener(private val activity: ProtoPreviewActivity) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        activity.editorPlayerController.run {
            // Clears the display only when the controller's activityName equals this activity's
            // class name, and otherwise leaves it as it is.
            if(this.activityName == ProtoPreviewActivity::class.java.name) {
                this.setDisplay(null)
            }
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        activity.run {
            editorPlayerController.setDisplay(
                    Surface(findViewById<TextureView>(ViewIds.gsv_player).surfaceTexture))
        }
    }
}
