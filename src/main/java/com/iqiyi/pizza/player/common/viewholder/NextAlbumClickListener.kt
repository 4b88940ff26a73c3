/*
 * Sends the next-album pingback, then asks the controller to show the next album directly.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 下一个专辑按钮点击
 */
class NextAlbumClickListener(private val holder: NextAlbumViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // With no next album the id becomes the text "null" through toString, and the pingback is
        // still sent.
        PingbackReporter.reportAlbumEnd("next_albtn", holder.nextAlbum?.id.toString())
        holder.nextAlbum?.let { track ->
            holder.playerViewControllerRef
                    .get()
                    ?.showAlbumDirectly(holder.playerPosition, track)
        }
    }
}
