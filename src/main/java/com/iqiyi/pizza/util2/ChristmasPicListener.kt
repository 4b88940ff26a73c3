/*
 * Glide listener for the Christmas dialog image. On success it passes the drawable to the supplied
 * callback. On either outcome it clears the shared christmasShowing flag through
 * setChristmasShowing.
 */
package com.iqiyi.pizza.util2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.log.LogFacade

class ChristmasPicListener(
    private val callback: (Drawable) -> Unit
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        LogFacade.mainVerbose("Promotions", "christmas dialog picture load failed")
        setChristmasShowing(false)
        // Returning false lets Glide also notify the target of the failure.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?
        , model: Any?
        , target: Target<Drawable>?
        , dataSource: DataSource?
        , isFirstResource: Boolean
    ): Boolean {
        resource?.let {
            callback(it)
        }
        setChristmasShowing(false)
        // Returning true tells Glide the resource was handled here, so no target receives it. A
        // null resource is also treated as handled, but the callback is not invoked.
        return true
    }
}
