/*
 * Hides the simple_player_cover image found in the activity's layout, using the
 * setVisibleOrInvisible helper.
 */
package com.iqiyi.pizza.player.simple

import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

internal class SimplePlayerPlayStartCoroutine(private val activity: SimplePlayerActivity) {

    suspend fun run() {
        activity.findViewById<ImageView>(ViewIds.simple_player_cover).setVisibleOrInvisible(false)
    }

}
