package com.iqiyi.pizza.profile.ui

import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util2.Logger2
import java.lang.ref.WeakReference

/**
 * The DefaultAvatarRequestListener implements the RequestListener for "Glide libraries"
 * and it is used to deal with the processing of default of user avatar.
 */
class DefaultAvatarRequestListener<T> (iv : ImageView) : RequestListener<T> {
    /**
     * The weak reference keeps a pending load from holding the view after the view is gone.
     */
    private val imageViewRef = WeakReference<ImageView>(iv)

    /**
     * Returning false lets Glide set the loaded resource on the target as usual.
     */
    override fun onResourceReady(resource: T?, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean) = false


    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
        Logger2.debug( DefaultAvatarRequestListener::class.java,"---photo--- , onLoadFailed ---")
        imageViewRef.get()?.setImageBitmap(BlurCache.blurResource(R.mipmap.ic_profile_user_default))
        // Returning true marks the failure as handled, so Glide does not apply the target's error
        // drawable over the blurred default.
        return true
    }

}
