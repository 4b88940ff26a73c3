package com.iqiyi.pizza.main

import com.iqiyi.pizza.recommend.video.FeedPlayerViewModel

internal class WatchViewModelProvider(private val activity: MainActivity) : () -> FeedPlayerViewModel {
    override fun invoke(): FeedPlayerViewModel {
        return activity.mainViewModel.get(FeedPlayerViewModel::class.java)
    }
}
