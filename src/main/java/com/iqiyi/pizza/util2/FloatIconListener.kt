/*
 * Glide listener for the floating promotion icon. It makes iconView visible when the image loads
 * and hides it when loading fails. In both cases it clears the floatShowing flag through
 * setFloatShowing.
 */
package com.iqiyi.pizza.util2

import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.util.setVisibleOrGone

class FloatIconListener(
    private val fragment: Fragment,
    private val iconView: ImageView
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        iconView.setVisibleOrGone(false)
        setFloatShowing(false)
        // Returning false lets Glide still notify the target, so its own failure handling runs as
        // well.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?
        , model: Any?
        , target: Target<Drawable>?
        , dataSource: DataSource?
        , isFirstResource: Boolean
    ): Boolean {
        iconView.setVisibleOrGone(true)
        setFloatShowing(false)
        // Returning false lets Glide still hand the drawable to the target, which sets it into
        // iconView through the into() call in showFloatIcon.
        return false
    }
}
