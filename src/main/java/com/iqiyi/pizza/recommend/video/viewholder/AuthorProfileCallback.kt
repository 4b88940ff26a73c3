/*
 * Adapts a nullable UserProfile callback to onPlayUser for the holder's position at call time;
 * null profiles are ignored.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.UserProfile

internal class AuthorProfileCallback(
        private val viewHolder: PlayerPagerViewHolder,
        private val feed: Feed
) : (UserProfile?) -> Unit {

    fun onProfileSelected(profile: UserProfile?) {
        if (profile != null) {
            viewHolder.feedActionRef.get()?.onPlayUser(viewHolder.position, profile)
        }
    }

    /**
     * Lets instances be passed wherever a (UserProfile?) -> Unit is expected.
     */
    override fun invoke(profile: UserProfile?) = onProfileSelected(profile)
}
