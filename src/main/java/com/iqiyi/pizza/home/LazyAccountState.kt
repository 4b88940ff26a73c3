/*
 * Creates a new RecommendFragment per invoke and hands it the pager adapter's tab listener through
 * setHelper, if one exists.
 */
package com.iqiyi.pizza.home

import com.iqiyi.pizza.recommend.video.RecommendFragment

internal class LazyAccountState(private val pagerAdapter: HomePagerAdapter) : (() -> RecommendFragment) {
    override fun invoke(): RecommendFragment = RecommendFragment().apply {
        pagerAdapter.tabListener?.let {
            setHelper(it)
        }
    }
}
