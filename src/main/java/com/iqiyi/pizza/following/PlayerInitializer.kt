/*
 * When invoked, registers a PlayVideoAction as a progress listener on the row's player view, so
 * that player progress opens the full player.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.player.simple.PlayerView

class PlayerInitializer(val parent: PlayerToggleClickListener) : () -> Unit {
    override fun invoke() {
        // If the item view has no context, nothing is registered.
        parent.itemView.context?.let { context ->
            parent.itemView.findViewById<PlayerView>(ViewIds.following_dynamic_player).apply {
                addProgressListener(PlayVideoAction(context, this@PlayerInitializer))
            }
        }
    }
}
