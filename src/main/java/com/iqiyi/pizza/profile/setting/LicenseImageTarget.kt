/*
 * Glide target that receives the loaded license image, sizes the license ImageView to the full
 * screen width while keeping the bitmap's aspect ratio, and then shows it.
 */
package com.iqiyi.pizza.profile.setting

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

internal class LicenseImageTarget(private val activity: LicenseActivity) : SimpleTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Only bitmap drawables are handled, because sizing needs pixel dimensions; any other
        // drawable type is dropped and nothing is shown.
        if (resource is BitmapDrawable) {
            val resourceWidth = resource.bitmap.width
            val resourceHeight = resource.bitmap.height
            val params = activity.findViewById<ImageView>(R.id.iv_license).layoutParams
            params.width = AndroidUtils.getScreenSize(activity).x
            // Multiplies before dividing so integer math keeps precision: a 1080-wide screen and a
            // 600x900 bitmap give 1080*900/600 = 1620.
            params.height = AndroidUtils.getScreenSize(activity).x * resourceHeight / resourceWidth
            // Reassigning the params makes the view lay itself out again at the new size.
            activity.findViewById<ImageView>(R.id.iv_license).layoutParams = params
            activity.findViewById<ImageView>(R.id.iv_license).setImageDrawable(resource)
        }
    }
}
