/*
 * Runs after the delay and sends onInputCommentClick for whatever feed and position the holder has
 * at run time, not at click time.
 */
package com.iqiyi.pizza.recommend.video.viewholder

/**
 * 处理评论延迟的Runnable
 */
internal class CommentDelayRunnable(
        private val owner: CommentClickListener
) : Runnable {

    /**
     * 回调评论点击事件
     *
     * 该方法会在延迟结束后回调
     */
    override fun run() {
        owner.viewHolder.feed?.also { feed ->
            owner.viewHolder.feedActionRef.get()?.onInputCommentClick(
                    owner.viewHolder.position,
                    feed
            )
        }
    }
}
