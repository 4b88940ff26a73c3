/*
 * Sets the pause icon's visibility. When showBtn is true, the icon is shown or hidden and the
 * holder's fade-in or fade-out animation starts; otherwise any running animation is cleared and
 * the visibility changes at once.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

class PauseBtnVisibleCoroutine(private val viewHolder: PlayerViewHolder,
                               private val showBtn: Boolean,
                               private val visible: Boolean) {

    suspend fun run() {
        if (showBtn) {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_pause).setVisibleOrInvisible(visible)
            if (visible) {
                // Clearing first stops any animation still running from the opposite transition
                // before the new one starts.
                viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_pause).clearAnimation()
                viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_pause).startAnimation(viewHolder.readPauseShowAnimator())
            }else {
                viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_pause).clearAnimation()
                viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_pause).startAnimation(viewHolder.readPauseHideAnimator())
            }
        }else {
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_pause).clearAnimation()
            viewHolder.itemView.findViewById<ImageView>(ViewIds.iv_pause).setVisibleOrInvisible(visible)
        }
    }

}
