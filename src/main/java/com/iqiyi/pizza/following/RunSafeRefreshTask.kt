/*
 * Triggers a player update for the fragment only when its player is not playing. Any Throwable is
 * logged rather than thrown.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.util2.Logger2

class RunSafeRefreshTask(private val fragment: FollowingFeedFragment) : Runnable {
    override fun run() {
        try {
            if (!fragment.playerController.isPlayingSync) {
                triggerPlayerUpdate(fragment)
            }
        } catch (t: Throwable) {
            Logger2.warn(FollowingFeedFragment::class.java, "runSafe", t)
        }
    }
}
