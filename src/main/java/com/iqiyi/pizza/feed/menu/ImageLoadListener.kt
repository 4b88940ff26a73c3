/*
 * Glide request listener that sets the scale type of a weakly held ImageView by outcome: FIT_XY
 * when loading fails, CENTER when it succeeds. Either way it then runs the optional onLoaded
 * callback. If the view has been collected, only the scale change is skipped.
 */
package com.iqiyi.pizza.feed.menu

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference

class ImageLoadListener(
        private val imageViewRef: WeakReference<ImageView>,
        private val onLoaded: (() -> Unit)?
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        imageViewRef.get()?.scaleType = ImageView.ScaleType.FIT_XY
        onLoaded?.let {
            it()
        }
        // Returning false lets Glide go on with its normal handling, such as setting the error
        // drawable or the loaded resource on the target.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        imageViewRef.get()?.scaleType = ImageView.ScaleType.CENTER
        onLoaded?.let {
            it()
        }
        return false
    }

}
