/*
 * Handles debounced taps on the share button: it stops the current feed, then sends two share
 * pingbacks.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.DebouncedClickListener

class ShareClickListener(private val viewHolder: PlayerPagerViewHolder) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View?) {
        // The feed action is told to stop only when a feed is bound. Both pingbacks are still sent
        // when the feed is null.
        viewHolder.feed?.also { feed ->
            viewHolder.feedActionRef.get()?.onStop(viewHolder.position, feed)
        }
        // 统计
        StatisticsReporter.sendPingback(viewHolder.buildStatistic("share_blk"))
        // 分享按钮点击
        PingbackReporter.reportHomepageRec("share_btn", "social_blk", viewHolder.feed)
    }
}
