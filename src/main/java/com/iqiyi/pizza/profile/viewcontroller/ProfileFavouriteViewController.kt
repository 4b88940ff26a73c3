package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.event.FeedTaggedItem
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.runSafe
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileFavouriteViewController : AbstractProfileListController() {

    private var likedIds: MutableSet<String> = mutableSetOf()

    override suspend fun fetchFeeds(profileUid: Long) = FeedRepository.getFavouriteFeeds(profileUid, nextIndex)

    // Properties

    override fun hasHeaderItem(): Boolean = false

    override fun refreshDraftCover() = launchOnMain {
    }

    // EventSubscriberIndex names these three handlers on this class itself (EventBus looks each
    // one up as a method declared here), with their thread modes.

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    override fun handProfileUpdatedEvent(event: TimedItem) = super.handProfileUpdatedEvent(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleFeedUpdatedEvent(event: FeedItemBase) = super.handleFeedUpdatedEvent(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedPublishEvent(event: FeedTaggedItem) {
        // A published video is not a liked one: the liked list stays as it is.
    }

    override fun onFeedsLoaded(feeds: List<Feed>, length: Int) {
        super.onFeedsLoaded(feeds, length)

        runSafe {
            val tempList = likedIds
            // The statistics helper reads and updates the id set across loads. Positions are sent
            // as an empty list while refreshing.
            BlockStatisticHelper.statisticBlocks(feeds, length, tempList) { sids, positions ->
                DisplayBlockReporter.reportHomeBlock(isRefreshing, "likeve_blk", sids, if (isRefreshing) arrayListOf() else positions)
            }
            likedIds = tempList
        }
    }
}
