/*
 * Styles the sticker button from a flag. True gives white text and the normal magic icon; false
 * gives whiteTransparent40 text and the disabled icon. Null leaves the button unchanged.
 */
package com.iqiyi.pizza.scene

import android.arch.lifecycle.Observer
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

internal class StickerTextObserver(private val activity: SceneCameraActivity) : Observer<Boolean> {

    override fun onChanged(it: Boolean?) {
        if (it != null) {
            activity.findViewById<TextView>(ViewIds.tv_sticker)
                    .setTextColor(ContextCompat.getColor(activity, if (it) R.color.white else R.color.whiteTransparent40))
            // The icon goes in the top slot; the zeros clear the left, right and bottom drawables.
            activity.findViewById<TextView>(ViewIds.tv_sticker)
                    .setCompoundDrawablesWithIntrinsicBounds(0,
                            if (it) R.mipmap.ic_scene_camera_magic else R.mipmap.ic_scene_camera_magic_disabled, 0, 0)
        }
    }
}
