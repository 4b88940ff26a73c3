/*
 * Position mapper that marks every page as removed, so the pager recreates all of them.
 */
package com.iqiyi.pizza.recommend.video

import android.support.v4.view.PagerAdapter

internal object InvalidPositionMapper : Function1<Int, Int> {

    override fun invoke(index: Int): Int = mapPosition(index)

    fun mapPosition(index: Int): Int = PagerAdapter.POSITION_NONE
}
