/*
 * Function object invoked with a topic tapped in the description. A null topic is ignored;
 * otherwise the topic and the current position go to the controller's onPlayTopic.
 */
package com.iqiyi.pizza.player.common.viewholder

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Topic

class DescriptionEllipsizeListener(
    internal val holder: PlayerFeedViewHolder,
    internal val feed: Feed
) : (Topic?) -> Unit {

    override fun invoke(it: Topic?) {
        it?.let {
            holder.playerControllerRef.get()?.onPlayTopic(holder.currentPosition, it)
        }
    }
}
