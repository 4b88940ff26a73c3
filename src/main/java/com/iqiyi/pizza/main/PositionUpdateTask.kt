/*
 * Runnable that sets the play position to (vPosition, hPosition - 1), so (2, 3) becomes (2, 2),
 * then animates rfv_follow out.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.model.PlayerPosition
import kotlinx.android.synthetic.main.activity_main.*

internal class PositionUpdateTask(private val activity: MainActivity, private val position: PlayerPosition) : Runnable {
    override fun run() {
        activity.pagerAdapter?.setPlayPosition(PlayerPosition(position.vPosition, position.hPosition - 1))
        activity.rfv_follow.animateSwipeOut()
    }
}
