/*
 * A click depends on the holder's isCloseAutoplay flag. When it is set, the click shows the
 * autoplay hint toast using the item view's context; otherwise it asks the controller to reset the
 * player.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

class SeriesClickListener(internal val holder: PlayerFeedViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.isCloseAutoplay) {
            AndroidUtils.showToastWithGravity(holder.itemView.context,
                holder.itemView.context.getString(R.string.player_autoplay_hint))
        } else {
            holder.playerControllerRef.get()?.resetPlayer()
        }
    }
}
