/*
 * Returns the RecommendPlayerViewController held by the pager adapter's mainViewModel, or null
 * when that view model is absent; the lookup repeats on each invoke.
 */
package com.iqiyi.pizza.home

import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController

internal class LazyWalletViewModel(private val pagerAdapter: HomePagerAdapter) : (() -> RecommendPlayerViewController?) {
    override fun invoke(): RecommendPlayerViewController? = pagerAdapter.mainViewModel?.getController(RecommendPlayerViewController::class.java)
}
