/*
 * Ties the editor player's display to the cover TextureView's surface. When the surface appears,
 * the player renders into it, and a seek to the saved cover is posted to run after this callback
 * returns.
 */
package com.iqiyi.pizza.publish

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds

class CoverSurfaceListener(val activity: CoverChooseActivity) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        activity.getEditorPlayerController().setDisplay(Surface(activity.findViewById<TextureView>(ViewIds.cover_player_view).surfaceTexture))
        activity.mainHandler.post { activity.seekToSavedCover() }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        // The display is cleared only when the controller's activity name is CoverChooseActivity.
        // For any other name it is left as it is.
        if (activity.getEditorPlayerController().getActivityName() == CoverChooseActivity::class.java.name)
            activity.getEditorPlayerController().setDisplay(null)
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }
}
