/*
 * Drives the published-feeds tab of a profile list. During a refresh it keeps a placeholder Feed
 * at index 0 as the header for the newest local draft's cover, and profileId holds that cover URL.
 * Draft-change events re-read the cover. Publish events clear the paging cursor, refresh the cover
 * and reload the feeds. After each load it reports block display statistics under "video_blk",
 * always with positions.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.FeedTaggedItem
import com.iqiyi.pizza.app.event.TagOnlyItemDefault
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.runSafe
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfilePublishViewController : AbstractProfileListController() {

    private var selectedIds: MutableSet<String> = mutableSetOf()

    override suspend fun fetchFeeds(profileUid: Long) = FeedRepository.getPublishedFeedList(profileUid, nextIndex)

    // Properties

    override fun hasHeaderItem(): Boolean = isRefreshing && profileId?.isNotBlank() == true

    // Subscribe local data event

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDraftChangeEvent(event: TagOnlyItemDefault) {
        // Events tagged with this controller came from itself, so they are skipped.
        if (event.tag == this) return
        refreshDraftCover()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedPublishEvent(event: FeedTaggedItem) {
        if (event.tag == this) return
        // Clears the paging cursor so loadFeeds starts over after a new publish.
        nextIndex = null
        refreshDraftCover()
        loadFeeds(profileUid)
    }

    // Create feeds

    override fun refreshDraftCover() = launchOnMain {
        // The header only exists while refreshing (see hasHeaderItem), so the placeholder row is
        // not touched otherwise.
        if (!isRefreshing) {
            return@launchOnMain
        }
        // This local profileId hides the property and holds the draft's local cover URL, or null.
        val profileId = fetchDraftCover()
        Logger2.debug(this::class.java, "refreshDraftCover, coverUrl: $profileId")
        // Acts only when the cover changed and old and new are not both blank. Old blank and new
        // "x" inserts the placeholder. Old "x" and new blank removes it. Both non-blank replaces
        // index 0, or adds a row if the list is empty.
        if (this@ProfilePublishViewController.profileId != profileId &&
            !(this@ProfilePublishViewController.profileId.isNullOrBlank() && profileId.isNullOrBlank())) {
            if (this@ProfilePublishViewController.profileId.isNullOrBlank() && !profileId.isNullOrBlank()) {
                feeds.add(0, Feed())
            } else if (!this@ProfilePublishViewController.profileId.isNullOrBlank() && profileId.isNullOrBlank()) {
                feeds.removeAt(0)
            } else if (!feeds.isEmpty()) {
                feeds[0] = Feed()
            } else {
                feeds.add(Feed())
            }
            this@ProfilePublishViewController.profileId = profileId
            // Tells observers that the list changed.
            refresher.trigger()
        }
    }

    /**
     * Turns the callback-based draft loader into a suspend call that resumes with the first
     * draft's local cover URL, or with null when there are no drafts.
     */
    private suspend fun fetchDraftCover(): String? =
        suspendCoroutine { continuation ->
            PizzaManager.loadDraftsList(AppContext.context) { models ->
                val model = if (models.isEmpty()) null else models.first()
                val coverUrl = model?.publishModel?.localCoverUrl
                continuation.resume(coverUrl)
            }
        }

    override fun onFeedsLoaded(feeds: List<Feed>, length: Int) {
        super.onFeedsLoaded(feeds, length)

        runSafe {
            // tempList is the same set object as selectedIds, so statisticBlocks works on the
            // tab's running id set.
            val tempList = selectedIds
            BlockStatisticHelper.statisticBlocks(feeds, length, tempList) { sids, positions ->
                DisplayBlockReporter.reportHomeBlock(isRefreshing, "video_blk", sids, positions)
            }
            selectedIds = tempList
        }
    }
}
