/*
 * Keeps the dots in step with the selected page by turning the old dot off and the new one on,
 * then stores the index for the next auto-advance.
 */
package com.iqiyi.pizza.discovery.viewpager

import android.support.v4.view.ViewPager

class PageChangeListener(private val pager: DiscoveryVPager) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(index: Int) {
        if (!pager.mPointList.isEmpty()) {
            // A value of -1 after clearPointViews means no dot is on yet.
            if (pager.mLastIndex >= 0) {
                pager.mPointList[pager.mLastIndex].isEnabled = false
            }
            pager.mPointList[index].isEnabled = true
            pager.mLastIndex = index
        }
    }

}
