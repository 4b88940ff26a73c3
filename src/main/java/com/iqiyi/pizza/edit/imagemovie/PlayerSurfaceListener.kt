/*
 * Connects the editor player to the player TextureView. When the texture becomes available, a
 * Surface wrapping it goes to the player. When the texture is destroyed, the player is detached
 * before that Surface is released. The field keeps the Surface so it can be released later.
 */
package com.iqiyi.pizza.edit.imagemovie

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util2.Logger2

internal class PlayerSurfaceListener(private val activity: ImageVideoEditActivity) : TextureView.SurfaceTextureListener {

    private var playerSurface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger2.info(ImageVideoEditActivity::class.java, "onSurfaceTextureAvailable")
        playerSurface = Surface(activity.findViewById<TextureView>(ViewIds.player_view).surfaceTexture)
        ImageVideoEditActivity.getEditorPlayerOf(activity).setDisplay(playerSurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    /**
     * The display is cleared first so the player stops drawing to a surface about to be freed;
     * returning true lets the TextureView release its SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger2.info(ImageVideoEditActivity::class.java, "onSurfaceTextureDestroyed")
        ImageVideoEditActivity.getEditorPlayerOf(activity).setDisplay(null)
        playerSurface?.release()
        playerSurface = null
        return true
    }

}
