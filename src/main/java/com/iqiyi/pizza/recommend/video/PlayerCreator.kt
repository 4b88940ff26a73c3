/*
 * Builds the mobile-network dialog for the current feed and wires its result callback back to the
 * fragment through a listener.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.feed.menu.MobileNetworkDialog

internal class PlayerCreator(val presenter: RecommendFragment) : Function0<MobileNetworkDialog> {

    override fun invoke(): MobileNetworkDialog {
        // A missing current feed makes id.toString() yield the string "null".
        val dialog = MobileNetworkDialog.newInstance("homepage_rec", presenter.currentFeed?.id.toString())
        dialog.setCallback(PlayerStateListener(this))
        return dialog
    }
}
