/*
 * Resizes the player TextureView to the activity's output width and height. Assigning layoutParams
 * back, not just changing the fields, is what asks the view for a new layout.
 */
package com.iqiyi.pizza.scene

import android.view.TextureView
import com.iqiyi.pizza.ViewIds

internal fun playerLayoutCoroutine(activity: ProtoMusicAdjustActivity) {
    val layoutParams = activity.findViewById<TextureView>(ViewIds.gsv_player).layoutParams
    layoutParams.width = activity.outputWidth
    layoutParams.height = activity.outputHeight
    activity.findViewById<TextureView>(ViewIds.gsv_player).layoutParams = layoutParams
}
