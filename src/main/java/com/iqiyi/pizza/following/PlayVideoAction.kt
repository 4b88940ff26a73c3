/*
 * Opens the simple player activity for the item's feed at the position passed to it. It is
 * registered with a player view as a progress listener.
 */
package com.iqiyi.pizza.following

import android.content.Context
import com.iqiyi.pizza.player.simple.SimplePlayerActivity

class PlayVideoAction(private val context: Context, val parent: PlayerInitializer) : (Long) -> Unit {
    override fun invoke(position: Long) {
        startPlayer(position)
    }

    private fun startPlayer(position: Long) {
        // The feed is reached through the initializer and then its toggle listener.
        SimplePlayerActivity.start(context, parent.parent.feed, position)
    }
}
