/*
 * Builds a MobileNetworkDialog from the owning fragment's page source and player id, with a
 * ContinuePlayListener that acts back on that fragment.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.feed.menu.MobileNetworkDialog

internal class PlayerControllerProvider(val owner: PlayerListFragment) : () -> MobileNetworkDialog {
    override fun invoke(): MobileNetworkDialog =
        MobileNetworkDialog.newInstance(owner.pageSourceName, owner.playerIdText).also {
            it.setCallback(
                ContinuePlayListener(this)
            )
        }
}
