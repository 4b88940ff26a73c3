/*
 * Hides the vertical-scroll guide view on every emission; the emitted value, whether true, false
 * or null, is ignored and visibility is always set false.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.GuideView
import com.iqiyi.pizza.util.setVisibleOrGone

internal class GuideHideObserver(private val owner: RecommendFragment) : Observer<Boolean?> {

    override fun onChanged(hide: Boolean?) {
        val guide = owner.findViewById<GuideView>(ViewIds.gv_vertical_scroll)
        guide.setVisibleOrGone(false)
    }
}
