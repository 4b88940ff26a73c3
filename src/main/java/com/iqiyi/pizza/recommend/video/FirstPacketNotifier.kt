/*
 * Passes the first-packet video info, with the controller's selected position, to each helper
 * whose reference in the fragment still resolves.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.player.core.PlayerVideoInfo

internal class FirstPacketNotifier(
    private val controller: RecommendPlayerViewController,
    private val fragment: RecommendFragment
) : (PlayerVideoInfo) -> Unit {

    override fun invoke(info: PlayerVideoInfo) {
        // The list's own lock is held for the whole iteration.
        synchronized(fragment.playerViewHelpers) {
            fragment.playerViewHelpers.forEach { ref -> ref.get()?.onFirstPacketReady(controller.selectedPosition, info) }
        }
    }
}
