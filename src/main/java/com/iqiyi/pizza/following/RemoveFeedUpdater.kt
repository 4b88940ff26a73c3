/*
 * Feed callback that removes the given feed from the fragment's feeds list and redraws the
 * adapter, if one is set.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class RemoveFeedUpdater(
        private val holder: FollowingFeedFragment
) : (Feed) -> Unit {
    override fun invoke(it: Feed) {
        holder.feeds.remove(it)
        holder.adapter?.notifyDataSetChanged()
    }
}
