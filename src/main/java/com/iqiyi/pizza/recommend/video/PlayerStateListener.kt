/*
 * Handles the mobile-network dialog's results by updating the player flag and paused state, then
 * toggling the pause button on the current page.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.feed.menu.MobileNetworkDialog

internal class PlayerStateListener(private val creator: PlayerCreator) : MobileNetworkDialog.ResultCallback {

    override fun onPageSelected(position: Int) {
        creator.presenter.viewModelOf()?.setPlayerFlag(true)
        creator.presenter.isPaused = true
        // The helper is chosen by matching its position to the view model's current position; with
        // no match, only the flags change.
        val helperRef = creator.presenter.helperRefsOf().find {
            val p = it.get()?.position()
            p == creator.presenter.viewModelOf()?.currentPosition
        }
        helperRef?.get()?.setPauseBtnVisible(true, false)
    }

    override fun onPageUnselected(position: Int) {
        creator.presenter.viewModelOf()?.setPlayerFlag(false)
        creator.presenter.isPaused = false
        val helperRef = creator.presenter.helperRefsOf().find {
            val p = it.get()?.position()
            p == creator.presenter.viewModelOf()?.currentPosition
        }
        helperRef?.get()?.setPauseBtnVisible(false, false)
        // After the pause button is hidden, the players are reset; the selected branch does not do
        // this.
        creator.presenter.resetPlayers()
    }
}
