/*
 * Reports a display-page statistic when the recommendation feed becomes visible, sending the first
 * feed together with the ids of every feed in the current list.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.RecommendInfo
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

internal fun pingbackVisibleCoroutine(fragment: RecommendFragment, scope: CoroutineScope) {
    // A missing view model gives an empty list, so nothing is submitted.
    val feedList = fragment.viewModel?.feeds ?: ArrayList<Feed>()
    Logger2.debug(scope.javaClass, "pingbackOnUserVisible, feedList size: ${feedList.size}")
    if (feedList.isNotEmpty()) {
        val statistic = DisplayPageStatistic("homepage_rec", feedList.first(),
                "automation", "automation",
                "rec_homebtn")
        val feedIds = ArrayList<Long>()
        // Feeds without an id are skipped, so feedIds can be shorter than feedList.
        feedList.forEach { it.id?.let { feedIds.add(it) } }
        StatisticsRepo.submitDisplayPageStatistic(statistic, recommendInfo = RecommendInfo(feedIds, null, null))
    }
}
