/*
 * Sets a thumbnail's scale type from the Glide load result, FIT_XY on failure and CENTER on
 * success, then runs the optional action in both cases. Returning false leaves Glide's normal
 * handling of the target in place. The view is held weakly, and if it is gone only the action
 * runs.
 */
package com.iqiyi.pizza.player.base

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference

class VideoThumbGlideListener(private val imageViewRef: WeakReference<ImageView>,
                              private val action: (() -> Unit)? = null) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        imageViewRef.get()?.scaleType = ImageView.ScaleType.FIT_XY
        action?.invoke()
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        imageViewRef.get()?.scaleType = ImageView.ScaleType.CENTER
        action?.invoke()
        return false
    }
}
