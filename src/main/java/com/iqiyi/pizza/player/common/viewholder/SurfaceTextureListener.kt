package com.iqiyi.pizza.player.common.viewholder

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.iqiyi.pizza.recommend.video.viewholder.FeedPlayerViewHolder
import com.iqiyi.pizza.util2.Logger2

class SurfaceTextureListener(internal val holder: PlayerFeedViewHolder) :
    TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        Logger2.debug(FeedPlayerViewHolder::class.java,
            "${holder.currentPosition}.onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
        // Called when surface's content updated, ignore.
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger2.debug(FeedPlayerViewHolder::class.java,
            "${holder.currentPosition}.onSurfaceTextureDestroyed")
        // The controller gets the surface and keeps it; TextureView does not release it, so it
        // stays valid for the controller.
        holder.playerControllerRef.get()?.setSurfaceTexture(holder.currentPosition, surface)
        // The controller owns the surface texture from here on
        return false
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger2.debug(FeedPlayerViewHolder::class.java,
            "${holder.currentPosition}.onSurfaceTextureAvailable")
        // The newly available surface and its first size reach the controller together in one
        // call.
        holder.playerControllerRef.get()?.onSurfaceSizeChanged(holder.currentPosition, surface,
            width, height)
    }
}
