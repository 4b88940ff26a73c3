/*
 * Holds the main screen's state as LiveData and turns setter calls and trigger fires into
 * repository requests. Each input, such as pageIndex, the action triggers and the position
 * targets, is wired through Transformations.switchMap to a mapper. Setting an input therefore
 * replaces the observed source, and the matching result LiveData emits the new request's
 * resources. selectAlbum is the central entry point: it records the album and then fires the
 * follow, feed-state, page and feed reloads in a fixed order. The notification listener added at
 * construction stays registered until removeListener is called.
 */
package com.iqiyi.pizza.main

import android.app.Application
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.AppConfigInfo
import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.feed.menu.VideoDownloadInfo
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.NotificationRepository
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.launchOnMain
import kotlinx.coroutines.Job

class MainViewModel(app: Application) :
        ViewControllerOwner(app) {

    /**
     * Id of the album being shown. It is null until the first selectAlbum call, which treats null
     * as a change.
     */
    val currentAlbumId = MutableLiveData<Long>()
    /**
     * Added to NotificationRepository in init and removed only by removeListener. The owner must
     * call removeListener before dropping this model, or the repository's listener list keeps a
     * reference to it.
     */
    private val keplerCallback: (KeplerMessage<*>) -> Unit = KeplerMessageHandler(this)
    internal var selectedFeedId: Long? = null
    internal var autoRefresh = true
    private val refreshTrigger = ActionTrigger()
    internal val pageIndex = MutableLiveData<Int>()
    /**
     * Every refreshTrigger fire makes FeedPageLoader build a new source, which replaces the
     * previous one. resetFeedState is the only method here that fires refreshTrigger.
     */
    private val feedResource: LiveData<Resource<PaginationResult<Feed>>> = Transformations.switchMap(refreshTrigger, FeedPageLoader(this))
    /**
     * FeedPageMapper, which receives this model, pairs each feed page resource with a Boolean.
     */
    val feedResult: LiveData<Pair<Boolean, Resource<PaginationResult<Feed>>>> = Transformations.map(feedResource, FeedPageMapper(this))
    private val recommendUserId = MutableLiveData<Long>()
    val feedIndex = MutableLiveData<Int>()
    val albumPage = MutableLiveData<Int>()
    val albumTrigger = ActionTrigger()
    val recommendTrigger = ActionTrigger()
    val feedTrigger = ActionTrigger()
    private val followTrigger = ActionTrigger()
    private val publishResult = MutableLiveData<FeedActionTarget<Pair<Long, Int>, Unit>>()
    val userProfiles: LiveData<Resource<List<UserProfile>>> = Transformations.switchMap(recommendTrigger, UserProfilesMapper)
    private val notifications: LiveData<Resource<List<KeplerMessage<out INotificationBody>>>> = Transformations.switchMap(followTrigger, NotificationListMapper)
    private val followFeedPosition = MutableLiveData<FeedActionTarget<Long, Unit>>()
    private val unfollowPosition = MutableLiveData<FeedActionTarget<Long, Unit>>()
    /**
     * Every pageIndex change, including the null set by selectAlbum, is passed to
     * AlbumResultMapper, which picks the album source.
     */
    val albumResult: LiveData<Resource<AlbumResult>> = Transformations.switchMap(pageIndex, AlbumResultMapper(this))
    internal var homeTab: HomeTab = HomeTab.ALBUM
    /**
     * Starts true to match homeTab's ALBUM default. setHomeTab keeps the two in step.
     */
    val albumTabVisible = MutableLiveData<Boolean>().apply { value = true }

    enum class HomeTab {
        DISCOVERY, ALBUM, RECOMMEND, PROFILE
    }

    init {
        NotificationRepository.listeners.add(keplerCallback)
    }

    fun getHomeTab(): HomeTab {
        return homeTab
    }

    private fun reloadFeeds() {
        feedTrigger.trigger()
    }

    fun reloadFollowList() {
        followTrigger.trigger()
    }

    fun removeListener() {
        NotificationRepository.listeners.remove(keplerCallback)
    }

    fun setPageIndex(integer: Int?) {
        pageIndex.value = integer
    }

    /**
     * Clearing selectedFeedId is optional, but the refresh always fires, even if nothing else
     * changed.
     */
    fun resetFeedState(needEmpty: Boolean) {
        if (needEmpty) {
            selectedFeedId = null
        }
        refreshTrigger.trigger()
    }

    fun setAlbumPage(i: Int) {
        albumPage.value = i
    }

    fun setFeedIndex(i: Int) {
        feedIndex.value = i
    }

    fun setUnfollowPosition(uid: Long, vPosition: Int) {
        // The second PlayerPosition value is fixed at -1. Setting this value makes unfollowResult
        // run FollowMapper for the uid.
        unfollowPosition.value = FeedActionTarget(PlayerPosition(vPosition, -1), uid)
    }

    fun setFollowFeedPosition(uid: Long, vPosition: Int) {
        followFeedPosition.value = FeedActionTarget(PlayerPosition(vPosition, -1), uid)
    }

    fun setHomeTab(value: HomeTab) {
        albumTabVisible.value = HomeTab.ALBUM == value
        this.homeTab = value
    }

    /**
     * @param force 是否强制刷新
     **/
    fun selectAlbum(albumId: Long, force: Boolean = false) {
        // Runs for the first album, for a different album, or when forced. Example: with album 5
        // shown, selectAlbum(5) does nothing, and selectAlbum(5, true) reloads feeds but not
        // follows. selectAlbum(7) also reloads the follow list.
        if (currentAlbumId.value == null || albumId != currentAlbumId.value || force) {
            if (currentAlbumId.value == null || albumId != currentAlbumId.value) {
                reloadFollowList()
            }
            // Stored before the triggers below fire, so anything they start can read the new id.
            currentAlbumId.value = albumId
            resetFeedState(true)
            setPageIndex(null)
            reloadFeeds()
            // Rebound on every pass through this branch, including forced reloads of the same
            // album.
            getController(PublishViewModel2::class.java).bindUploadCallback()
        }
    }

    /**
     * Fetches app configs in the coroutine started by launchOnMain and hands one Resource straight
     * to observer, without going through LiveData. Status, message and code are copied, and data
     * is null when the response has none. Cancel the returned Job to stop the delivery.
     */
    fun loadAppConfig(owner: LifecycleOwner, observer: Observer<Resource<AppConfigInfo>>): Job {
        return launchOnMain {
            val feedAppConfig = PizzaRepo.getAppConfigsSync()
            if (feedAppConfig.data != null) {
                feedAppConfig.data.let {
                    observer.onChanged(Resource(feedAppConfig.status,
                            data = it,
                            message = feedAppConfig.message,
                            code = feedAppConfig.code))
                }
            } else {
                observer.onChanged(Resource(feedAppConfig.status,
                        data = null,
                        message = feedAppConfig.message,
                        code = feedAppConfig.code))
            }
        }

    }

    fun toggleFeedLike(feed: Feed, isLike: Boolean) {
        // Feeds without an id are ignored. FeedPublishCallback gets the feed and the requested
        // like state.
        val feedId = feed.id ?: return
        val callback = FeedPublishCallback(feed, isLike)
        if (isLike) {
            FeedRepository.likeFeed(feed, callback)
        } else {
            FeedRepository.unlikeFeed(feed, callback)
        }
    }

    fun setPublishPosition(albumId: Long, vPosition: Int, playerPosition: PlayerPosition) {
        // Packs the album id and vertical position as params for PublishMapper. Each call replaces
        // the source behind publishState.
        publishResult.value = FeedActionTarget(playerPosition, Pair(albumId, vPosition))
    }

    fun downloadFeed(feed: Feed) {
        FeedRepository.downloadFeedDetail(feed, FeedStatusCallback(this, feed))
    }

    /**
     * A deleted feed is announced with FeedItemSimple, which the lists holding it handle by
     * dropping it; failures change nothing.
     */
    fun deleteFeed(feed: Feed) {
        FeedRepository.deleteFeed(feed, object : PizzaBaseCallback<Unit>() {
            override fun onSuccess(data: Unit?) {
                EventBusHelper.post(FeedItemBase.FeedItemSimple(this@MainViewModel, feed))
            }

            override fun onFailure(message: String?) {}

            override fun onError(code: String) {}
        })
    }

    fun setRecommendUserId(recommendUserId: Long) {
        this.recommendUserId.value = recommendUserId
    }

    val selectedIndex = MutableLiveData<Int>()
    val publishState: LiveData<Resource<FeedActionTarget<Pair<Long, Int>, Unit>>> = Transformations.switchMap(publishResult, PublishMapper)
    val recommendState = MutableLiveData<VideoDownloadInfo>()
    val recommendResult: LiveData<Resource<CommonRecommendResult<UserProfile>>> = Transformations.switchMap(recommendUserId, RecommendFollowMapper)
    /**
     * Both followResult and unfollowResult re-run their mapper every time their position input is
     * set, even when the uid is unchanged.
     */
    val followResult: LiveData<Resource<FeedActionTarget<Long, Unit>>> = Transformations.switchMap(followFeedPosition, PlayerPositionMapper)
    val unfollowResult: LiveData<Resource<FeedActionTarget<Long, Unit>>> = Transformations.switchMap(unfollowPosition, FollowMapper)

}
