/*
 * Mirrors a boolean live value onto whether the player pager accepts scroll gestures, and null
 * values leave the current setting unchanged.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.ScrollViewPager

class PagerEnabledObserver(private val player: CommonPlayerFragment) : Observer<Boolean?> {

    override fun onChanged(b: Boolean?) {
        b ?: return
        val vpCommonPlayer = player.findCachedViewById(ViewIds.vp_common_player) as ScrollViewPager
        vpCommonPlayer.isScrollEnabled = b
    }
}
