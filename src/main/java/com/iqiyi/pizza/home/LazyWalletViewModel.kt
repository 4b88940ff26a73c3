package com.iqiyi.pizza.home

import com.iqiyi.pizza.recommend.video.FeedPlayerViewModel

private class LazyWalletViewModel(private val pagerAdapter: HomePagerAdapter) : (() -> FeedPlayerViewModel?) {
    /**
     * Null when the adapter has no main view model.
     */
    override fun invoke(): FeedPlayerViewModel? = pagerAdapter.mainViewModel?.getController(FeedPlayerViewModel::class.java)
}
