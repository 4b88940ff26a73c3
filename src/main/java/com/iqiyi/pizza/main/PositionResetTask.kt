/*
 * Runnable that sets the play position twice, first to (vPosition, hPosition - 1) and then to
 * (vPosition + 1, 0), before animating rfv_follow out. For example, (2, 3) gives (2, 2) then (3,
 * 0).
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.model.PlayerPosition
import kotlinx.android.synthetic.main.activity_main.*

internal class PositionResetTask(private val activity: MainActivity, private val position: PlayerPosition) : Runnable {
    override fun run() {
        activity.pagerAdapter?.setPlayPosition(PlayerPosition(position.vPosition, position.hPosition - 1))
        activity.pagerAdapter?.setPlayPosition(PlayerPosition(position.vPosition + 1, 0))
        activity.rfv_follow.animateSwipeOut()
    }
}
