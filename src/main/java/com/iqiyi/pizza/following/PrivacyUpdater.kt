/*
 * Feed callback that copies the captured feed's privacyType onto the given feed, then redraws the
 * whole adapter.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class PrivacyUpdater(
        private val holder: FollowingFeedFragment,
        private val feed: Feed
) : (Feed) -> Unit {
    override fun invoke(it: Feed) {
        it.privacyType = feed.privacyType
        holder.adapter?.notifyDataSetChanged()
    }
}
