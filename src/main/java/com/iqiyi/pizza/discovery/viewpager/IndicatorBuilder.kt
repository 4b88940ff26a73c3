/*
 * Rebuilds the indicator row with one dot per page, enables only the first dot, and moves the
 * pager back to page 0.
 */
package com.iqiyi.pizza.discovery.viewpager

import android.view.View
import android.widget.LinearLayout
import com.iqiyi.pizza.R

internal class IndicatorBuilder(private val pager: DiscoveryVPager, private val layout: LinearLayout) : Runnable {

    override fun run() {
        layout.removeAllViews()
        // Clearing first means repeated runs replace the dots instead of adding to them.
        pager.clearPointViews()
        for (i in 0 until pager.pageCount) {
            val point = View(pager.context)
            point.setBackgroundResource(R.drawable.discovery_vp_indicator)
            point.isEnabled = (i == 0)
            val params = LinearLayout.LayoutParams(DiscoveryVPager.getIndicatorSize(), DiscoveryVPager.getIndicatorSize())
            if (i != 0) {
                // Each later dot is offset by one dot width, so three pages span 25dp: 15dp of
                // dots plus two 5dp gaps.
                params.leftMargin = DiscoveryVPager.getIndicatorSize()
            }
            layout.addView(point, params)
            pager.mPointList.add(point)
        }
        pager.mLastIndex = 0
        pager.setCurrentItem(0, true)
    }

}
