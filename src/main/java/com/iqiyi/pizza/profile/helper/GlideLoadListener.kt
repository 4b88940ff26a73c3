/*
 * Glide request listener that swaps in a blurred default avatar when a load fails. It holds the
 * ImageView weakly so the listener does not keep the view alive. If the view has been collected, a
 * failure only logs.
 */
package com.iqiyi.pizza.profile.helper

import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.R
import com.iqiyi.pizza.utils.debug

import java.lang.ref.WeakReference

class GlideLoadListener<T>(iv: ImageView) : RequestListener<T> {
    
    private val ivRef = WeakReference<ImageView>(iv)

    val iv: WeakReference<ImageView>
        get() = ivRef

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {

        debug(javaClass, "---photo--- , onLoadFailed ---")
        ivRef.get()?.setImageBitmap(BlurTransformation2.transform(R.mipmap.ic_profile_user_default))

        // Returning true tells Glide the failure is handled, so the target's own error handling is
        // skipped.
        return true
    }

    override fun onResourceReady(resource: T?, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

        // Returning false lets Glide deliver the resource to the target as usual.
        return false
    }
}
