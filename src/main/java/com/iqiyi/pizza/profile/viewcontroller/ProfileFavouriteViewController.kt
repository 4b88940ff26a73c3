/*
 * Drives the favourites tab of a profile list. It fetches pages of favourite feeds starting from
 * nextIndex and shows no header row. After each load it reports block display statistics under
 * "likeve_blk", and during a refresh the positions sent are empty.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.runSafe

class ProfileFavouriteViewController : AbstractProfileListController() {

    private var likedIds: MutableSet<String> = mutableSetOf()

    override suspend fun fetchFeeds(profileUid: Long) = FeedRepository.getFavouriteFeeds(profileUid, nextIndex)

    // Properties

    override fun hasHeaderItem(): Boolean = false

    /**
     * This tab has no draft cover, so the launched block is empty.
     */
    override fun refreshDraftCover() = launchOnMain {
    }

    override fun onFeedsLoaded(feeds: List<Feed>, length: Int) {
        super.onFeedsLoaded(feeds, length)

        runSafe {
            // tempList is the same set object as likedIds, so statisticBlocks works on the tab's
            // running id set.
            val tempList = likedIds
            BlockStatisticHelper.statisticBlocks(feeds, length, tempList) { sids, positions ->
                DisplayBlockReporter.reportHomeBlock(isRefreshing, "likeve_blk", sids, if (isRefreshing) arrayListOf() else positions)
            }
            likedIds = tempList
        }
    }
}
