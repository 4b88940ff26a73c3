/*
 * Sets the drawer footer to state 1 unless loadMoreByPageId returns false, which sets state 3; a
 * missing view model also gives state 1.
 */
package com.iqiyi.pizza.player.common

internal class PlayerStateAction(
    val fragment: PlayerListFragment
) : () -> Unit {

    override fun invoke() {
        if (fragment.viewModel?.loadMoreByPageId() != false) {
            fragment.drawerAdapter?.setFooterState(1)
        } else {
            fragment.drawerAdapter?.setFooterState(3)
        }
    }
}
