/*
 * Passes a click to onPause2 with the holder's position and current feed, skipping it when either
 * is null.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.view.View

/**
 * 点击时回调当前动态
 */
internal class ClickListener(
        private val viewHolder: PlayerPagerViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewHolder.feed?.also { feed ->
            viewHolder.feedActionRef.get()?.onPause2(viewHolder.position, feed)
        }
    }
}
