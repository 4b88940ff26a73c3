/*
 * Passes a click to onClickFeed with the holder's current position and feed; a null feed or
 * handler skips it.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View

/**
 * 点击时回调当前动态
 */
internal class ActionClickListener(
        private val viewHolder: PlayerPagerViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewHolder.feed?.also { feed ->
            viewHolder.feedActionRef.get()?.onClickFeed(viewHolder.position, feed)
        }
    }
}
