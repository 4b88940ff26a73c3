/*
 * Creates a new PlayerListFragment on each call and serves as a lazy initializer.
 */
package com.iqiyi.pizza.player.common

internal object PlayerListFragmentFactory : () -> PlayerListFragment {
    override fun invoke(): PlayerListFragment {
        return PlayerListFragment()
    }
}
