/*
 * Function object invoked with a user tapped in the description. Null is ignored; otherwise the
 * profile and the current position go to the controller's onPlayUser.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.UserProfile

class DescriptionLinkListener(
    internal val holder: PlayerFeedViewHolder,
    internal val feed: Feed
) : (UserProfile?) -> Unit {

    override fun invoke(it: UserProfile?) {
        it?.let {
            holder.playerControllerRef.get()?.onPlayUser(holder.currentPosition, it)
        }
    }
}
