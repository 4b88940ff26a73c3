/*
 * Handles a comment tap: reports onCommentClick, schedules a delayed onInputCommentClick through
 * CommentDelayRunnable when the feed has no comments, then logs a pingback and two block displays.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.os.Handler
import android.view.View
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * 评论点击监听
 */
internal class CommentClickListener(
        internal val viewHolder: PlayerPagerViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewHolder.feed?.also { feed ->
            viewHolder.feedActionRef.get()?.onCommentClick(viewHolder.position, feed)
        }
        // A missing feed or statistics counts as 0, so it also takes the delayed path.
        val comments = viewHolder.feed?.statistics?.commentCount ?: 0
        if (comments == 0) { // 没有评论
            // Handler() binds to this thread's Looper, and the runnable fires 500 ms later.
            Handler().postDelayed(CommentDelayRunnable(this), 500)
        }
        PingbackReporter.reportHomepageRec("comment_btn", "social_blk", viewHolder.feed)
        StatisticsReporter.logBlockDisplay(viewHolder.buildBlockStatistic("comment_blk"))
        StatisticsReporter.logBlockDisplay(viewHolder.buildBlockStatistic("comment_input"))
    }
}
