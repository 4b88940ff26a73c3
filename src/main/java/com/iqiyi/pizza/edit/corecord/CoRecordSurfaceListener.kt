/*
 * Binds the preview TextureView to the editor player. When the texture becomes available, a
 * Surface is wrapped around the co_record_player view's texture and set as the player's display.
 * When the texture is destroyed, the display is detached and that Surface is released.
 * displaySurface keeps the Surface between these two callbacks.
 */
package com.iqiyi.pizza.edit.corecord

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2

class CoRecordSurfaceListener(val activity: CoRecordPreviewActivity) : TextureView.SurfaceTextureListener {

    private var displaySurface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.info(CoRecordPreviewActivity::class.java, "onSurfaceTextureAvailable")
        displaySurface = Surface(activity.findViewById<TextureView>(ViewIds.co_record_player).surfaceTexture)
        getEditorPlayer(activity).setDisplay(displaySurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        Logger2.info(CoRecordPreviewActivity::class.java, "onSurfaceTextureDestroyed")
        // 仅当播放器仍绑定在本页面时才解除显示
        if (getEditorPlayer(activity).activityName == CoRecordPreviewActivity::class.java.name) {
            getEditorPlayer(activity).setDisplay(null)
        }
        // The Surface is released only after it has been detached from the player.
        displaySurface?.release()
        displaySurface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

}
