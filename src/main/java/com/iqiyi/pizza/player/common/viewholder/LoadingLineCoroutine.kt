/*
 * Shows or stops the player's video loading indicator. With show true, it makes the loading view
 * visible and starts the holder's animator; with false, it cancels the animator. Failures in
 * either branch are caught and logged as warnings, not thrown.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2

class LoadingLineCoroutine(private val viewHolder: PlayerViewHolder,
                           private val show: Boolean) {

    suspend fun run() {
        if (show) {
            kotlin.runCatching {
                // Starts only when not already running, so repeated show calls do not restart the
                // animation.
                if (viewHolder.readLoadingAnimator().isRunning.not()) {
                    viewHolder.itemView.findViewById<View>(ViewIds.v_video_loading).setVisibleOrInvisible(true)
                    viewHolder.readLoadingAnimator().start()
                }
            }.onFailure {
                Logger2.warn(show.javaClass, "yes", it)
            }
        }
        if (show.not()) {
            kotlin.runCatching {
                if (viewHolder.readLoadingAnimator().isRunning) {
                    viewHolder.readLoadingAnimator().cancel()
                }
            }.onFailure {
                Logger2.warn(show.javaClass, "no", it)
            }
        }
    }

}
