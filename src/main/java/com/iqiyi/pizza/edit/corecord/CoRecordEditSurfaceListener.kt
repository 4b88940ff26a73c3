/*
 * Connects the edit screen's player TextureView to the editor player controller by wrapping its
 * SurfaceTexture in a Surface. When the texture becomes available, a new Surface is built from the
 * view's texture and handed to the controller. When it is destroyed, the controller is detached
 * and the Surface released. The size and update callbacks do nothing.
 */
package com.iqiyi.pizza.edit.corecord

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2

class CoRecordEditSurfaceListener(private val activity: CoRecordEditActivity) : TextureView.SurfaceTextureListener {

    private var displaySurface: Surface? = null

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // The display is cleared only while the controller's activityName matches this activity
        // class, so a controller bound to another screen keeps its display.
        if (CoRecordEditActivity.getEditorPlayerController(activity).activityName == CoRecordEditActivity::class.java.name) {
            CoRecordEditActivity.getEditorPlayerController(activity).setDisplay(null)
        }
        // Release and null out our own Surface, so a later onSurfaceTextureAvailable starts from a
        // fresh one.
        displaySurface?.release()
        displaySurface = null
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.debug(CoRecordEditActivity::class.java, "onSurfaceTextureAvailable")
        val controller = CoRecordEditActivity.getEditorPlayerController(activity)
        val tv = activity.findViewById<TextureView>(ViewIds.co_edit_player)
        val texture = tv.surfaceTexture
        displaySurface = Surface(texture)
        controller.setDisplay(displaySurface)
    }

}
