/*
 * Takes a selected position and, if the video status allows playing, runs FeedActionLambda for
 * that position through the controller's checkAndRun.
 */
package com.iqiyi.pizza.player.common.viewholder

import android.view.View

/**
 * 选中视频
 */
class PositionSelectedLambda(val viewHolder: PlayerViewHolder, val itemView: View) : (Int) -> Unit {
    override fun invoke(position: Int) = onPositionSelected(position)

    fun onPositionSelected(position: Int) {
        // A null status selects nothing.
        viewHolder.videoStatus?.run {
            // 只有可播放状态才响应选中
            if (canPlay())
                viewHolder.playerControllerRef
                        .get()
                        ?.checkAndRun(itemView.context, FeedActionLambda(this@PositionSelectedLambda, position))
        }
    }
}
