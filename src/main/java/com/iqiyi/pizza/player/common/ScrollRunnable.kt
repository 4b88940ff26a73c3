/*
 * Defers a call to scrollDrawerToIndexIfVisible with a fixed position until the runnable is run.
 */
package com.iqiyi.pizza.player.common

internal class ScrollRunnable(private val fragment: PlayerListFragment, private val position: Int) : Runnable {
    override fun run() {
        fragment.scrollDrawerToIndexIfVisible(position)
    }
}
