/*
 * Resizes the player TextureView to the activity's previewWidth and previewHeight by editing its
 * layout params.
 */
package com.iqiyi.pizza.scene

import android.view.TextureView
import com.iqiyi.pizza.ViewIds

/**
 * Coroutine body to adjust player dimension
 */
fun adjustPlayerLayout(activity: ProtoPreviewActivity) {
    val params = activity.findViewById<TextureView>(ViewIds.gsv_player).getLayoutParams()
    params.width = activity.previewWidth
    params.height = activity.previewHeight
    // Setting the params back, rather than only changing them, is what makes Android apply the new
    // size.
    activity.findViewById<TextureView>(ViewIds.gsv_player).setLayoutParams(params)
}
