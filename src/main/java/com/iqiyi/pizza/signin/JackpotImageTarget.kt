/*
 * Glide target that, once a drawable has loaded, stores its bitmap on the lottery property and
 * caches it in the view controller's picMap under the property's url, then logs success.
 */
package com.iqiyi.pizza.signin

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.iqiyi.pizza.data.model.LotteryProperty
import com.iqiyi.pizza.utils.debug

internal class JackpotImageTarget(private val property: LotteryProperty,
    private val observer: JackpotObserver) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (resource is BitmapDrawable) {
            property.image = resource.bitmap ?: return
            // An existing picMap entry for the url is kept, and a null url skips the store.
            // Drawables that are not bitmaps are never cached, but success is still logged.
            if (!observer.fragment.viewController.picMap.containsKey(property.url))
                observer.fragment.viewController.picMap[property.url ?: return] = property.image!!
        }
        debug(this.javaClass, "load success")
    }
}
