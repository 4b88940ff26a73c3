/*
 * On each emission, animates the player pager to its second page only when the controller reports
 * more than one page, and a missing controller counts as zero.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.ScrollViewPager

class PageScrollObserver(private val player: CommonPlayerFragment) : Observer<Void?> {

    override fun onChanged(v: Void?) {
        if (player.controllerOf()?.count ?: 0 > 1) {
            val vpCommonPlayer = player.findCachedViewById(ViewIds.vp_common_player) as ScrollViewPager
            vpCommonPlayer.setCurrentItem(1, true)
        }
    }
}
