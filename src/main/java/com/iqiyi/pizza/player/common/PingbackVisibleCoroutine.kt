/*
 * Sends display pingbacks when the player list becomes visible to the user. Each run reads the
 * fragment's view model, feeds and source info. Nothing is reported when isVisible is false. With
 * no view model, only the debug log line is written. Missing source-info values fall back to
 * "automation".
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

internal class PingbackVisibleCoroutine(private val scope: CoroutineScope,
                                        private val playerFragment: PlayerListFragment,
                                        private val isVisible: Boolean) {

    fun run() {
        // A missing view model counts as an empty feed list; the list is used only for the size in
        // the log.
        val feedList: List<Feed> = playerFragment.viewModel?.feeds ?: mutableListOf()
        Logger2.debug(scope.javaClass, "pingbackOnUserVisible, feedList size: ${feedList.size}")
        if (isVisible) {
            DisplayPageStatistic(
                    playerFragment.pageSourceName,
                    null,
                    playerFragment.viewModel?.sourceInfo?.pageId ?: "automation",
                    playerFragment.viewModel?.sourceInfo?.block ?: "automation",
                    playerFragment.viewModel?.sourceInfo?.rSeat ?: "automation")
                    .let { statistic ->
                        if (playerFragment.viewModel != null) {
                            StatisticsRepo.submitDisplayPageStatistic(statistic)
                        }
                    }
        }
        if (playerFragment.viewModel != null && isVisible) {
            DisplayBlockReporter.reportItemShowModel(playerFragment.pageSourceName,
                    playerFragment.viewModel?.sourceInfo?.rSeat ?: "automation")

            // The comment-input block is reported only while the fragment is auto-playing.
            if (playerFragment.isAutoPlaying()) {
                DisplayBlockReporter.reportCommentBlock("album_player", "comment_input",
                        playerFragment.viewModel?.sourceInfo?.rSeat ?: "automation")
            }

            // The player block report carries the current feed, which may be null.
            DisplayBlockReporter.reportPlayerBlock(playerFragment.pageSourceName,
                    playerFragment.viewModel?.sourceInfo?.rSeat ?: "automation",
                    playerFragment.currentFeed)
        }
    }
}
