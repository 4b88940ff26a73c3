/*
 * On click, asks the controller, if it is still reachable, to stop autoplay.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

class CloseAutoplayClickListener(internal val holder: PlayerFeedViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.playerControllerRef.get()?.stopAutoPlay()
    }
}
