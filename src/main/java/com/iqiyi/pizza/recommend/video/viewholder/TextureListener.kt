/*
 * Bridges a pager item's TextureView surface events to its pager helper, tagging each event with
 * the holder's position. Availability and destruction are forwarded. Size changes are only logged
 * and frame updates are ignored. If the helper has been collected, events are logged but go
 * nowhere.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.iqiyi.pizza.util2.Logger2

class TextureListener(private val viewHolder: PlayerPagerViewHolder) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
        Logger2.debug(PlayerPagerViewHolder::class.java, "${viewHolder.position}.onSurfaceTextureAvailable")
        viewHolder.pagerHelperRef.get()?.onSurfaceAvailable(viewHolder.position, st, width, height)
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) {
        Logger2.debug(PlayerPagerViewHolder::class.java, "${viewHolder.position}.onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        Logger2.debug(PlayerPagerViewHolder::class.java, "${viewHolder.position}.onSurfaceTextureDestroyed")
        viewHolder.pagerHelperRef.get()?.onSurfaceDestroyed(viewHolder.position, st)
        // Returning true lets the TextureView release the SurfaceTexture itself once this returns.
        return true
    }

    /**
     * Runs for each frame, so it is kept empty.
     */
    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
    }
}
