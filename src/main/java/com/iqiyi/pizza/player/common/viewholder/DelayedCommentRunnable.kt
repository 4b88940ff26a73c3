/*
 * Runs after the comment click's delay. It re-reads the holder's feed and position at that time
 * and calls onPlayFeedWithType with 0 when a feed exists.
 */
package com.iqiyi.pizza.player.common.viewholder

class DelayedCommentRunnable(internal val listener: CommentCountClickListener) : Runnable {
    override fun run() {
        val feed = listener.holder.feed
        if (feed != null) {
            listener.holder.playerControllerRef.get()?.onPlayFeedWithType(listener.holder.currentPosition,
                feed, 0)
        }
    }
}
