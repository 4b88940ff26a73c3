/*
 * Holds the recommend player's feed list, paging and position state, and keeps that state in step
 * with the rest of the app. Pages are requested through loadFeeds, whose DynamicRecommendCallback
 * replaces or appends feeds, resets loadingFlag and may prefetch. dynamicRecommend inserts a
 * single feed right after the current one. EventBus handlers copy like, follow, album, privacy and
 * audio changes posted by other pages into the matching feeds. Position changes drive block
 * reporting, video preloading around the current feed and prefetching near the end of the list.
 */
package com.iqiyi.pizza.recommend.video

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.util.SparseArray
import android.util.SparseIntArray
import com.iqiyi.pizza.app.download.AdvertsManager
import com.iqiyi.pizza.app.event.AudioTaggedItem
import com.iqiyi.pizza.app.event.DefaultTaggedItem
import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.event.SourceInfoItem
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.constants.RecommendTriggerReason
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.AdvertsResult
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.player.base.PlayerFeedActionTarget
import com.iqiyi.pizza.player.base.PlayerViewController
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.buildVideoSource
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The feed list is one ArrayList that DynamicRecommendCallback mutates directly, so every index
 * kept here (currentFeedIndex, pendingIndex, currentPosition) points into that shared list.
 */
class RecommendPlayerViewController : PlayerViewController(), EventSubscriber
{

    // 当前Feed流在列表中的索引
    var currentFeedIndex: Int = 0

    // 需要更新数据
    var needsReload: Boolean = false

    // feed信息
    val feeds: MutableList<Feed> = ArrayList()

    // 来源信息
    var sourceInfo: SourceInfo? = null
        private set

    // 上次拉取feed信息的系统时间
    var lastUpdateTime: Long = -1

    // 流位置索引
    val positionIndex = SparseIntArray()

    // 是否有更多feed流
    var hasMore: Boolean = true

    // 广告数据
    var adverts: List<AdvertsResult.Advert>? = AdvertsManager.floatAds
        // adverts starts from AdvertsManager.floatAds when the controller is built, and is read
        // again each time handleAdvertsLoadedEvent runs.
        private set

    // 当前位置
    val currentPosition = PlayerPosition(-1, -1)

    // 上次位置
    val lastPosition = PlayerPosition(-1, -1)

    // 请求下一页的trigger
    val pageLoader = ActionTrigger()

    // HomeFragment switches to the profile page on it (was FeedActionController's)
    val requestTracker = ActionTrigger()

    // 刷新结果通知
    val refreshResult = MutableLiveData<Resource<FeedLoadParams>>()

    // 当前Feed Id
    val feedIdLiveData = MutableLiveData<Long>()

    // 错误通知
    val errorLiveData = MutableLiveData<Boolean>()

    // 广告模式改变
    val advertStateLiveData = MutableLiveData<Int>()
        .apply {
            // adverts is declared above, so it is already set when this initializer runs; an ad
            // list present at construction makes the advert state start at 1.
            if (!adverts.isNullOrEmpty()) value = 1
        }

    // 上拉刷新事件通知
    val loadMoreResult = MutableLiveData<Resource<FeedLoadParams>>()

    // Each DynamicRecommendCallback outcome clears this flag; while it is true, dynamicRecommend
    // drops its result and unregisterEvents leaves feeds in place.
    internal val loadingFlag = AtomicBoolean(false)

    // 上一次AI智能推荐加载位置
    internal var pendingIndex: Int = -1

    // This handler runs on a background thread, hence postValue. Like the other handlers, it
    // ignores events tagged with this pageId, so changes this page posted itself are not
    // reapplied.
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handAuthorUpdatedEvent(event: UserProfileTaggedItem) {
      if (event.tag == pageId) return
      val userProfile = event.userProfile
      when (event) {
        is UserProfileTaggedItem.AuthorItem -> {
          var actionTarget: PlayerFeedActionTarget<UserProfile, Unit>? = null
          // Every feed by that author gets the new relation, but only the first match is posted as
          // the UI target, at its vertical index with hPosition 0.
          feeds.forEachIndexed { index, feed ->
            val author = feed.author
            if (null != author && author.uid == userProfile.uid) {
              // 1. 更新数据层（未获取到焦点）
              feed.updateUserRelation(userProfile.relation)
              if (null == actionTarget) {
                actionTarget = PlayerFeedActionTarget<UserProfile, Unit>(PlayerPosition(index, 0), feed.author!!).apply {
                  fromOther = true
                }
              }
            }
          }
          actionTarget?.let {
            followAuthorLiveData.postValue(Resource.success(it))
          }
        }
      }
    }

    // Runs on the main thread, so advertStateLiveData can use setValue; an empty or null ad list
    // leaves the state unchanged.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdvertsLoadedEvent(event: DefaultTaggedItem) {
      if (event.tag == pageId) return
      adverts = AdvertsManager.floatAds
      if (!adverts.isNullOrEmpty()) {
        advertStateLiveData.value = 1
      }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleAudioUpdatedEvent(event: AudioTaggedItem) {
      if (event.tag == pageId) return
      val newAudio = event.audio
      when (event) {
        is AudioTaggedItem.AudioItem -> {
          // The break means only the first feed carrying that audio id is updated.
          for (f in feeds) {
            if (f.audioInfo?.id == newAudio.id) {
              // 1. 更新数据层
              f.audioInfo?.collected = newAudio.collected
              break
            }
          }
        }
      }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleFeedUpdatedEvent(event: FeedItemBase) {
      if (pageId == event.tag) return
      val newFeed = event.feed
      when (event) {
        is FeedItemBase.FeedItemA -> {
            // The first feed with the same id takes the like flag and the like count (0 when the
            // incoming statistics are null), and is posted with data set to that like flag.
            for ((index, feed) in feeds.withIndex()) {
              if (feed.id == newFeed.id) {
                // 更新数据层
                feed.isLiked = newFeed.isLiked
                feed.statistics?.likeCount = newFeed.statistics?.likeCount ?: 0

                // 更新UI层(not onFocus)
                val target = PlayerFeedActionTarget<Feed, Boolean>(PlayerPosition(index, 0), feed).apply {
                  fromOther = true
                  data = feed.isLiked
                }
                toggleLikeFeedLiveData.postValue(Resource.success(target))
                break
              }
            }

        }
        is FeedItemBase.FeedItemWithMeta, is FeedItemBase.FeedItemWithMetaAlt  -> {
            // Both meta event types copy the album fields onto the first matching feed; event
            // types not listed fall through to the empty else.
            for (f in feeds) {
              if (f.id == newFeed.id) {
                // 更新数据层
                f.addedToAlbumIdByUser = newFeed.addedToAlbumIdByUser
                f.albumId = newFeed.albumId
                f.albumInfo = newFeed.albumInfo
                break
              }
            }
        }
        is FeedItemBase.FeedItemB -> {

            for (f in feeds) {
              if (f.id == newFeed.id) {
                // 更新数据层
                f.privacyType = newFeed.privacyType
                break
              }
            }
        }
        else -> {}
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProfileUpdatedEvent(event: TimedItem) {
      if (event.tag == pageId) return
      if (event is TimedItem.TimedItemZero) {
        hasMore = true
        loadFeeds(sourceType = 0)
      }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowFeedRecommendTab(event: SourceInfoItem) {
        sourceInfo = event.sourceInfo
    }
    // end internal data

    // The screen's names for the state above: feeds, similar-feed positions, paging, float advert.
    val recommendFeeds: MutableList<Feed>
        get() = feeds

    // 相似feed流，按垂直位置
    val similarFeedsMap = SparseArray<List<Feed>>()

    // These getters return the same objects as the fields above, so a write through either name is
    // seen through both.
    val similarFeedsPosition: SparseIntArray
        get() = positionIndex

    var hasMoreRecommendFeed: Boolean
        get() = hasMore
        set(value) { hasMore = value }

    val floatAdvert: List<AdvertsResult.Advert>?
        get() = adverts

    // 选中位置
    val selectedPosition: PlayerPosition
        get() = currentPosition

    // 画面销毁后休眠的播放器所在位置
    val sleepPosition = PlayerPosition(-1, -1)

    // refreshReason 0 is a refresh, 1 a next page.
    val feedsLoadLiveData: MutableLiveData<Resource<FeedLoadParams>>
        get() = refreshResult

    val dynamicRecommendFeedsLoadLiveData: MutableLiveData<Resource<FeedLoadParams>>
        get() = loadMoreResult

    val floatAdvertLoadLiveData: MutableLiveData<Int>
        get() = advertStateLiveData

    val similarFeedsLoadLiveData = MutableLiveData<Resource<PlayerPosition>>()

    // 用户触摸屏幕后隐藏滑动引导
    val observableHideGuide = MutableLiveData<Boolean>()

    val userInteraction: MutableLiveData<Boolean>
        get() = observableHideGuide

    // The list adapter's name for needsReload.
    fun isRecommendDataChange() = needsReload

    fun setRecommendDataChange(changed: Boolean) {
        needsReload = changed
    }

    fun getRecommendFeeds(sourceType: Int) = loadFeeds(sourceType)

    fun updateSelectedPosition(vPosition: Int, hPosition: Int) = onPositionChanged(vPosition, hPosition)

    // The page the user has dragged onto; dynamic recommendations are inserted after it.
    fun setLastShowItem(vPosition: Int) {
        currentFeedIndex = vPosition
    }

    fun needLoginPage(context: Context, action: (() -> Unit)?): Boolean = PizzaRepo.needLoginPage(context, action)

    // Asked each time a row's first similar slot is selected; a row already filled is kept.
    fun getSimilarFeeds(feed: Feed, position: PlayerPosition) = launchWithContext {
        val pos = position.copy()
        // A row whose similar feeds are already in similarFeedsMap is not fetched again; a
        // successful refresh or unregisterEvents clears the map.
        if (similarFeedsMap.get(pos.vPosition) != null) return@launchWithContext
        similarFeedsLoadLiveData.postValue(Resource.loading(pos))
        val response = FeedRepo.getSimilarFeeds(feed)
        val list = response?.data?.feedList
        // A failed response or a missing list posts an error carrying the response message, or an
        // empty message when the response is null.
        if (response?.isSuccessful == true && list != null) {
            similarFeedsMap.put(pos.vPosition, list)
            similarFeedsLoadLiveData.postValue(Resource.success(pos))
        } else {
            similarFeedsLoadLiveData.postValue(Resource.error(pos, response?.msg.orEmpty()))
        }
    }


    val isPrefetchEnabled: Boolean
        get() = true

    // public function

    fun loadFeeds(
            sourceType: Int,
            delay: Int = 0
    ) = launchWithContext(mainDispatcher) {
      // Starts recommendFeeds on the main dispatcher; sourceType 0 refreshes and 1 requests the
      // next page, matching what DynamicRecommendCallback expects.
      recommendFeeds(sourceType, delay)
    }

    // 智能推荐
    fun dynamicRecommend(
            pos: Int, triggerReason: RecommendTriggerReason, feed: Feed
    ) = launchWithContext(mainDispatcher) {
        // 仅在上次推荐位置之后、且本身不是智能推荐feed时触发
        if (pos <= pendingIndex || feed.isDynamicRecommendFeed()) {
            // Example: with pendingIndex -1, a call at pos 3 goes ahead and pendingIndex becomes
            // currentFeedIndex, say 3. Further calls at pos 3 are then ignored until pos 4 is
            // reached.
            return@launchWithContext
        }
        pendingIndex = currentFeedIndex
        val response = FeedRepository.fetchDynamicRecommend(
                feed.id!!, triggerReason
        )
        // The response arrives after the network call, and a page load that started meanwhile may
        // replace the list, so the feed is dropped in that case.
        if (loadingFlag.get()) {
            return@launchWithContext
        }
        response.data?.feedList?.firstOrNull()?.let {
            // currentFeedIndex is read after the network call, so the feed lands after whichever
            // page is current at that moment; with currentFeedIndex 5 it becomes feeds[6] and the
            // later feeds shift down by one.
            val insertIndex = currentFeedIndex + 1
            // 添加feed
            it.recAttribute = response.data?.recAttribute
            feeds.add(insertIndex, it)
            needsReload = true
            Logger2.d(RecommendPlayerViewController::class.java, "dynamicRecommend, add($insertIndex, feed(${it.id}, ${it.url}))")
            // Reported on loadMoreResult, not refreshResult, as a next-page result with one new
            // feed starting at insertIndex.
            loadMoreResult.setValue(
                    Resource.success(
                            FeedLoadParams(
                                    1,
                                    1,
                                    insertIndex
                            ), "test data"
                    )
            )
            // Preloading runs again because the slot after the current feed now holds the inserted
            // feed.
            preloadVideos(currentPosition)
        }
    }

    // 播放流程控制
    fun postFeedId(feedId: Long) {
        // A linked feed leads the reloaded feeds ("reload for share"). Before the page's first
        // load has started (a link on a cold start), that load takes it instead of replacing it.
        lastUpdateTime = feedId
        // refreshResult stays null until a first DynamicRecommendCallback outcome, and the id is
        // kept in lastUpdateTime in both cases.
        if (refreshResult.value != null) loadFeeds(sourceType = 0)
    }

    /**
     * 获取feed信息
     *
     * @param vPos 视频流的垂直位置
     */
    private fun getFeedAt(vPos: Int): Feed? {
        // With an empty list the range is 0..-1, so every position yields null.
        val size = feeds.size - 1
        return if (vPos in 0..size) {
            feeds[vPos]
        } else {
            null
        }
    }

    fun onPositionChanged(vPosition: Int, hPosition: Int) {
        // Selecting the same position again does nothing, so reporting, preloading and prefetching
        // run once per move.
        if (currentPosition.vPosition == vPosition && currentPosition.hPosition == hPosition) return

        // feeds[vPosition] throws for an out-of-range index; runCatching turns that, or a reporter
        // error, into a log entry instead of stopping the move.
        runCatching {
            DisplayBlockReporter.instance.reportPlayerBlock("homepage_rec", null, feeds[vPosition])
        }.exceptionOrNull()?.let {
            Logger2.e(RecommendPlayerViewController::class.java, "runSafe", it)
        }

        currentPosition.set(vPosition, hPosition)
        preloadVideos(currentPosition)

        // Only moves onto the first horizontal slot can trigger a next page.
        if (currentPosition.hPosition == 0) prefetchIfNeeded()
    }

    // The order is current, next, the one after it, then previous; positions outside the list are
    // skipped, so at vPosition 0 of 5 feeds the list holds feeds 0, 1 and 2.
    override fun getNeedPreloadVideos(position: PlayerPosition): List<VideoUrl> {
      val list = ArrayList<VideoUrl>()

      // 当前feed
      val feed = getFeedAt(position.vPosition)
      if (feed != null) {
        list.add(feed.buildVideoSource())
      }
      //下个feed1
      val nextFeed = getFeedAt(position.vPosition + 1)
      if (nextFeed != null) {
        list.add(nextFeed.buildVideoSource())
      }
      //下下个 feed2
      val secondNextFeed = getFeedAt(position.vPosition + 2)
      if (secondNextFeed != null) {
        list.add(secondNextFeed.buildVideoSource())
      }
      // 上个feed
      val previousFeed = getFeedAt(position.vPosition - 1)
      if (previousFeed != null) {
        list.add(previousFeed.buildVideoSource())
      }

      return list
    }


    // end of fun

    // 数据

    internal fun prefetchIfNeeded() {
        // Example: at vPosition 7 with 10 feeds, 7 + 4 - 10 = 1, so a next page is requested; at
        // vPosition 5 the result is -1 and nothing loads. So a page loads once fewer than three
        // feeds follow the current one, and never when hasMore is false.
        val overflowCount = currentPosition.vPosition + 4 - feeds.size
        if (hasMore && overflowCount > 0) loadFeeds(1)
    }

    override fun onAuthorFollowed(position: PlayerPosition, author: UserProfile) {
        // After super, every feed by this author takes the new relation, not only the feed at
        // position.
        super.onAuthorFollowed(position, author)
        feeds.forEach {
            val fa = it.author
            if (null != fa && fa.uid == author.uid) {
                it.updateUserRelation(author.relation)
            }
        }
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        // While a load is running, feeds are kept; otherwise the list empties and needsReload is
        // raised. The similar-feed state is cleared in both cases.
        if (!loadingFlag.get()) {
            feeds.clear()
            needsReload = true
        }
        positionIndex.clear()
        similarFeedsMap.clear()
    }

    // refreshReason is the request's sourceType, newFeedSize the number of feeds added, and
    // notifyStartPosition the index of the first of them.
    data class FeedLoadParams(
            val refreshReason: Int,
            val newFeedSize: Int,
            val notifyStartPosition: Int
    )
}
