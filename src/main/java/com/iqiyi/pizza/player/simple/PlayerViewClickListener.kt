/*
 * Refreshes the held PlayerView whenever the attached view is clicked.
 */
package com.iqiyi.pizza.player.simple

import android.view.View

internal class PlayerViewClickListener(private val playerView: PlayerView) : View.OnClickListener {

    override fun onClick(view: View) {
        playerView.refresh()
    }

}
