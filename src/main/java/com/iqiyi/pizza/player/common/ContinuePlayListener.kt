/*
 * Acts on the mobile-network dialog's choice for the PlayerListFragment reached through
 * owner.owner. Starting sets the player flag and pendingPlay and shows the current item's pause
 * button. Stopping logs a continue_play pingback, clears both, hides the button and then calls
 * triggerStartPlayback.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.feed.menu.MobileNetworkDialog
import com.iqiyi.pizza.statistics.PingbackReporter

class ContinuePlayListener internal constructor(private val owner: PlayerControllerProvider) :
    MobileNetworkDialog.ResultCallback {
    override fun onPlayStarted(position: Int) {
        owner.owner.player?.setPlayerFlag(true)
        owner.owner.pendingPlay = true
        // The current item is the view whose vPosition matches the view model's currentPosition;
        // if none matches, nothing changes.
        owner.owner.playerViews.find { it.get()?.position()?.vPosition == owner.owner.viewModel?.currentPosition }
            ?.get()?.setPauseBtnVisible(isShow = true, isManually = false)
    }

    override fun onPlayStopped(position: Int) {
        PingbackReporter.reportFlowBlock(
            rSrc = owner.owner.pageSourceName,
            blockName = "continue_play",
            rSeat = owner.owner.playerIdText
        )
        owner.owner.player?.setPlayerFlag(false)
        owner.owner.pendingPlay = false
        owner.owner.playerViews.find { it.get()?.position()?.vPosition == owner.owner.viewModel?.currentPosition }
            ?.get()?.setPauseBtnVisible(isShow = false, isManually = false)
        owner.owner.triggerStartPlayback()
    }
}
