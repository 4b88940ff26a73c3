/*
 * Opens the current feed's author: onPlayUser with the author object if present, else onProgress
 * with the uid, else nothing.
 */
package com.iqiyi.pizza.recommend.video.viewholder

/**
 * 回调当前动态的作者
 */
internal class OpenAuthorProfileAction(
        private val viewHolder: PlayerPagerViewHolder
) : () -> Unit {

    override fun invoke() {
        viewHolder.feed?.also { feed ->
            if (feed.author != null) {
                viewHolder.feedActionRef.get()?.onPlayUser(viewHolder.position, feed.author!!)
            } else if (feed.uid != null) {
                // Only reached when author is null.
                viewHolder.feedActionRef.get()?.onProgress(viewHolder.position, feed.uid!!)
            }
        }
    }
}
