/*
 * Fetches the RecommendPlayerViewController by class from the activity's mainViewModel whenever
 * invoked.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController

internal class WatchViewModelProvider(private val activity: MainActivity) : () -> RecommendPlayerViewController {
    override fun invoke(): RecommendPlayerViewController {
        return activity.mainViewModel.getController(RecommendPlayerViewController::class.java)
    }
}
