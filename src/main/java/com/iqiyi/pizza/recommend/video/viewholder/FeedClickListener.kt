/*
 * Sends onComplete with the feed captured at construction, even if the holder later shows another
 * feed; the position is read at click time.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View
import com.iqiyi.pizza.data.local.db.entities.Feed

/**
 * 点击时回调指定动态
 */
internal class FeedClickListener(
        private val viewHolder: PlayerPagerViewHolder,
        private val feed: Feed
) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewHolder.feedActionRef.get()?.onComplete(viewHolder.position, feed)
    }
}
