/*
 * Position mapper that keeps pages below a threshold index and marks pages at or above it for
 * recreation.
 */
package com.iqiyi.pizza.recommend.video

import android.support.v4.view.PagerAdapter

internal class ItemPositionMapper(val adapter: RecommendPagerAdapter, val threshold: Int)
    : Function1<Int, Int> {

    override fun invoke(p1: Int) = mapPosition(p1)

    fun mapPosition(index: Int): Int {
        // With threshold 3, indexes 0 to 2 give POSITION_UNCHANGED, while 3 and higher give
        // POSITION_NONE.
        return if (index >= threshold) PagerAdapter.POSITION_NONE else PagerAdapter.POSITION_UNCHANGED
    }

}
