/*
 * Passes each non-null user id to the controller so that it refreshes the profile it shows.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer

class PlayerUidObserver(private val player: CommonPlayerFragment) : Observer<Long?> {

    override fun onChanged(uid: Long?) {
        uid ?: return
        player.controllerOf()?.refreshProfileUserId(uid)
    }
}
