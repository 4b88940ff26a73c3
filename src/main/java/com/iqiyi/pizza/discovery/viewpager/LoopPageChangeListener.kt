/*
 * Sits between a LoopViewPager and its outer listeners, mapping each callback's position through
 * the loop adapter's realPositionOf before forwarding it to pager.mOuterPageChangeListeners. When
 * the pager rests on the first or last adapter position (0 or getCount() - 1), it jumps without
 * animation to the mapped position. lastOffset and lastPosition carry state across calls.
 */
package com.iqiyi.pizza.discovery.viewpager

import android.support.v4.view.ViewPager

/**
 * OnPageChangeListenerForLoopViewPager
 */
internal class LoopPageChangeListener(val pager: LoopViewPager) : ViewPager.OnPageChangeListener {
    /**
     * Offset seen by the previous onPageScrolled call; two zero offsets in a row mean the scroll
     * has settled.
     */
    private var lastOffset = -1F
    private var lastPosition = -1F

    override fun onPageScrollStateChanged(state: Int) {
        if (pager.loopAdapter != null) {
            val currentRealPosition = pager.getCurrentRealPosition()
            val realPosition = pager.loopAdapter!!.realPositionOf(currentRealPosition)
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentRealPosition == 0 || currentRealPosition == pager.loopAdapter!!.getCount() - 1) {
                    pager.setCurrentItem(realPosition, false)
                }
            }
        }


        pager.mOuterPageChangeListeners.forEach {
            it.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        var recalculatePosition = position
        //处理事件传递-伪装成静止的
        if (pager.loopAdapter != null) {
            val realPosition = pager.loopAdapter!!.realPositionOf(position)
            //位移为0且上次位移也为0
            if (positionOffset == 0f && lastOffset == 0f) {
                //设置跳转到实际的item位置
                if (position == 0 || position == pager.loopAdapter!!.getCount() - 1) {
                    pager.setCurrentItem(realPosition, false)
                }
            }
            recalculatePosition = realPosition
        }
        lastOffset = positionOffset

        if (pager.mOuterPageChangeListeners.isNotEmpty()) {
            // On the last real page, offsets are not passed through: past half-way, outer
            // listeners see page 0 at rest, otherwise the last page at rest.
            if (recalculatePosition != pager.loopAdapter!!.realCount - 1) {
                pager.mOuterPageChangeListeners.forEach {
                    it.onPageScrolled(recalculatePosition, positionOffset, positionOffsetPixels)
                }
            } else if (positionOffset > .5) {
                pager.mOuterPageChangeListeners.forEach {
                    it.onPageScrolled(0, 0f, 0)
                }
            } else {
                pager.mOuterPageChangeListeners.forEach {
                    it.onPageScrolled(recalculatePosition, 0f, 0)
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        val realPosition = pager.loopAdapter!!.realPositionOf(position)
        // Starts at -1F, so a first non-negative position is forwarded while repeats of the same
        // real position are dropped.
        if (lastPosition != realPosition.toFloat()) {
            lastPosition = realPosition.toFloat()
            pager.mOuterPageChangeListeners.forEach {
                it.onPageSelected(realPosition)
            }
        }
    }
}
