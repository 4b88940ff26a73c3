/*
 * Shows the following stream in one RecyclerView that switches between a feed adapter and a
 * recommended-user adapter, and autoplays the video in the most visible feed row. Data arrives
 * through LiveData observers on MainViewModel and MainViewController. Feed and user observers pass
 * results to updateFeedsAndUsers, which uses the status and lastRefreshReason to replace or append
 * feeds, mark the end of paging, or fall back to recommended users through
 * loadNextRecommendedPage. Adapter rows post Messages to the Handler, and handleMessage turns them
 * into share, comment, like, profile and topic actions. Event-bus subscribers apply feed, album
 * and author changes made elsewhere and skip events tagged with this fragment.
 */
package com.iqiyi.pizza.following

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseFragment
import com.iqiyi.pizza.app.base.HeaderRecyclerAdapter
import com.iqiyi.pizza.app.event.AlbumUpdatedEvent
import com.iqiyi.pizza.app.event.AuthorUpdatedEvent
import com.iqiyi.pizza.app.event.FeedUpdatedEvent
import com.iqiyi.pizza.app.share.BindAlbumsShareActionItem
import com.iqiyi.pizza.app.share.IShareCallback
import com.iqiyi.pizza.app.share.ShareActionItem
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.NotificationDialog
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.ext.checkNotificationDialogTime
import com.iqiyi.pizza.ext.checkPushStatusSwitch
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.formatLikeCount
import com.iqiyi.pizza.ext.isNullOrEmpty
import com.iqiyi.pizza.ext.loadRoundImage
import com.iqiyi.pizza.ext.notBlankOrNull
import com.iqiyi.pizza.ext.operateTargetFeed
import com.iqiyi.pizza.ext.rightInTransition
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.videoUrl
import com.iqiyi.pizza.main.MainViewController
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.player.base.PlayerFeedActionTarget
import com.iqiyi.pizza.player.base.VideoDownloadDialogFragment
import com.iqiyi.pizza.player.comment.CommentEditDialogFragment
import com.iqiyi.pizza.player.comment.CommentsBottomSheetDialog
import com.iqiyi.pizza.player.core.PizzaProgramsManager
import com.iqiyi.pizza.player.core.PumaPlayerWrapper
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.player.simple.PlayerView
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.statistic.StatisticForBlockHelper
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.utils.runSafe
import kotlinx.android.synthetic.main.fragment_following_feeds.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * 关注动态fragment
 */
class FollowingDynamicFragment : BaseFragment(), Handler.Callback, PizzaSubscriber,
        PizzaRepo.LoginObserver {

    /**
     * Created in onViewCreated with this fragment as its callback and passed to
     * FollowingDynamicAdapter, so row clicks arrive in handleMessage. It is null before the view
     * exists, so the delayed playback posts in setUserVisibleHint and updateFeedsAndUsers are
     * skipped then.
     */
    private var handler: Handler? = null
    /**
     * Written by the callback handed to CommentsBottomSheetDialog in popupCommentDialog; internal,
     * so other classes in this module can read it.
     */
    internal var repliedSubject: String? = null
    /**
     * Kept between calls so popupCommentDialog reuses the same dialog while the same feed is
     * opened again.
     */
    private var commentListDialog: CommentsBottomSheetDialog? = null
    internal var commentEditDialog: CommentEditDialogFragment? = null
    /**
     * The comment most recently passed to replyToComment; switchRepliedSubject compares its
     * commentId with the next target.
     */
    private var lastCommentInfo: CommentInfo? = null

    /**
     * Set by newInstance. If it is null, none of the feed, recommended-user, privacy or download
     * observers in initObservers are registered.
     */
    internal var viewModel: MainViewModel? = null
    /**
     * Taken from viewModel in newInstance; supplies dynamically recommended users and the result
     * of follow requests made from recommended rows.
     */
    private var viewController: MainViewController? = null
    //外部传入的请求feed数据的方法
    private var pullRefreshAction: ((Boolean) -> Unit)? = null

    /**
     * Wraps the same feeds list object this fragment mutates, so every change to feeds must be
     * followed by a notify call on this adapter.
     */
    private var feedAdapter: FollowingDynamicAdapter? = null
    /**
     * Shows recommendedFollowees, a window of at most 20 users taken from allRecommendedFollowees.
     */
    private var recommendedFolloweeAdapter: HeaderRecyclerAdapter<UserProfile>? = null
    /**
     * One instance, reattached by switchAdapter whichever adapter is shown.
     */
    private var layoutManager: LinearLayoutManager? = null

    //标识上次下拉还是上拉
    //0：下拉刷新
    //1：上拉加载更多
    private var lastRefreshReason = 0

    /**
     * Updated on every scroll; the idle-state check compares it with the adapter's item count to
     * decide whether to request the next page.
     */
    private var lastVisiblePosition = 0

    /**
     * Kept in a field so onViewCreated can tell whether observers were already registered and not
     * register them a second time when the view is recreated.
     */
    private var feedsObserver: Observer<Pair<Boolean, Resource<PaginationResult<Feed>>>>? = null
    private var recommendedUserObserver: Observer<Resource<List<UserProfile>>>? = null
    private var dynamicRecommendedObserver: Observer<Resource<List<UserProfile>>>? = null
    private var followingSelectedObserver: Observer<Int>? = null

    private var videoDownloadDialog: VideoDownloadDialogFragment? = null
    /**
     * Mirrors the last setUserVisibleHint value; the scroll statistics callback reads it to report
     * only while visible.
     */
    private var isVisibleToUser = false

    // 动态feed数据
    private var feeds: MutableList<Feed> = mutableListOf()
    // 动态推荐用户数据
    private var dynamicFollowees = mutableListOf<UserProfile>()
    // 推荐关注数据
    private var recommendedFollowees = mutableListOf<UserProfile>()
    // 所有的推荐关注数据
    private var allRecommendedFollowees = mutableListOf<UserProfile>()

    // 上次请求数据的时间
    private var currentTime = System.currentTimeMillis()
    /**
     * While true, the next loadNextRecommendedPage asks the network for recommended users and then
     * sets it false; later calls page through the cached list until followingSelectedObserver
     * receives 1 and sets it true again.
     */
    private var canLoadRecommendedUser = true
    /**
     * Index in allRecommendedFollowees of the last user currently shown; -1 means the next page
     * starts at index 0.
     */
    private var recommendedIndex = -1
    // 标志符识别要不要重新刷新一下数据
    private var shouldReloadFeeds = true

    // 记录所有被打点的分区号
    private var statisticBlocks = mutableSetOf<Int>()
    //标记当前展示的是FeedList还是recommendedList
    //true表示为FeedList
    private var showingFeedList = true

    /**
     * A single player shared by all rows: each PlayerView is started with this wrapper.
     * playingPosition is the adapter position it plays for, or -1 when none.
     */
    private var playerWrapper = PumaPlayerWrapper(WeakReference(null))
    private var playingPosition = -1
    // 每个Fragment都需要单独的sovID
    private val programPoolId by lazy { "following_pool_id_${hashCode()}" }

    /**
     * The layout manager is built here, where a context is available, and reused by switchAdapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_following_feeds, container, false)
        layoutManager = LinearLayoutManager(context)
        return view
    }

    /**
     * The handler is created before initAdapters because the adapter captures it at construction.
     * The context check skips all setup when the fragment is detached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUserVisibleHint(false)
        PizzaRepo.addLoginObserver(this)
        if (context != null) {
            handler = Handler(this)
            shouldReloadFeeds = true
            initAdapters()
            if (feedsObserver == null) initObservers()
            initLoadingView()
        }
    }

    /**
     * When visible and the follow tab's current item is 0, tab and block statistics are sent. The
     * player is resumed if paused, otherwise playback is chosen afresh, and any like recorded in
     * likedFeedId is applied.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            //当前为关注Tab
            if (PizzaRepo.currentItemOnFollowTab == 0) {
                //上报在关注Tab的统计
                StatisticsForBlock.sendFollowHometitleBlockShowStatistic("follow_home")
                reportBlockShow()
            }
        }

        if (userVisibleHint) {
            // resume播放器
            if (playerWrapper.isPaused()) {
                playerWrapper.resume()
            } else {
                playCurrentVideo()
            }
            refreshLikedFeed()
        }
    }

    /**
     * Only pauses when this fragment is the visible one and its player is actually playing.
     */
    override fun onPause() {
        super.onPause()

        // pause播放器
        if (userVisibleHint && playerWrapper.isPlayingSync()) {
            playerWrapper.pause()
        }
    }

    /**
     * Clears this fragment's preload pool, detaches the login observer and the adapter's lifecycle
     * observer, and stops and releases the player; runSafe keeps a failure there from escaping
     * onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        PizzaProgramsManager.clearCache(programPoolId)
        PizzaRepo.removeLoginObserver(this)

        //移除播放视频组件playControl的观察者
        feedAdapter?.let {
            lifecycle.removeObserver(it)
        }
        runSafe {
            playerWrapper.stop()
            playerWrapper.release()
        }
    }

    /**
     * On becoming visible, it reports shown blocks, resumes a paused player and, 100 ms later,
     * starts playback if nothing is playing. On hiding, it pauses. onViewCreated calls it with
     * false first, so the fragment starts as not visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            reportBlockShow()

            // 恢复播放器
            if (playerWrapper.isPaused()) {
                playerWrapper.resume()
            }
            // 延时启动播放
            handler?.postDelayed({
                runSafe {
                    if (!playerWrapper.isPlayingSync()) {
                        playCurrentVideo()
                    }
                }
            }, 100)
        } else {
            playerWrapper.pause()
        }
    }

    private fun initAdapters() {
        // The adapter gets the live feeds list and the handler; registering it as a lifecycle
        // observer lets it follow the fragment's lifecycle until onDestroy removes it.
        feedAdapter = FollowingDynamicAdapter(feeds, handler)
        //监听，观察者可以是接口，也可以是Activity的生命周期，需要组件拥有一个观察者的实现
        feedAdapter?.let { lifecycle.addObserver(it) }
        rv_followee_updates.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // Load more fires only on reaching idle with the last item visible. For
                    // example, if the adapter reports 21 items and position 20 is the last visible
                    // one, 20 + 1 == 21, so the footer is set to status 1 and the next page is
                    // requested.
                    if (lastVisiblePosition + 1 == feedAdapter?.itemCount && feedAdapter?.hasMore() == true) {
                        feedAdapter?.changeLoadMoreStatus(1)
                        lastRefreshReason = 1
                        // false asks the owner for the next page; refreshData passes true for a
                        // full refresh.
                        pullRefreshAction?.invoke(false)
                        currentTime = System.currentTimeMillis()
                    }
                }

                // Runs on every idle state, after any load-more request, so the most visible row
                // starts playing once scrolling stops.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // 滚动结束后再次开始播放
                    playCurrentVideo()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                (recyclerView.layoutManager as LinearLayoutManager).run {
                    lastVisiblePosition = findLastVisibleItemPosition()
                }

                activity?.run {
                    // The helper returns the updated set of reported blocks, which replaces
                    // statisticBlocks. The lambda sends the new block list only while visible and
                    // while the follow tab's current item is 0.
                    statisticBlocks = StatisticForBlockHelper.updateStatisticBlock(applicationContext,
                            recyclerView.layoutManager as LinearLayoutManager, 1, feeds, statisticBlocks) { _, list ->
                        if (isVisibleToUser) {
                            //当前为关注Tab
                            if (PizzaRepo.currentItemOnFollowTab == 0) {
                                StatisticsForBlock.sendFollowItemlistBlockStatistic(list)
                            }
                        }
                    }
                }
            }
        })

        // Binds one recommended-user row. The button text, color and background all switch on
        // isFollowedByMe, and clicking the row opens that user's profile.
        recommendedFolloweeAdapter = HeaderRecyclerAdapter(R.layout.item_recommended_followee, recommendedFollowees) { view: View, user: UserProfile, position: Int ->
            view.findViewById<ImageView>(R.id.iv_recomm_avatar).loadRoundImage(user.avatar)
            view.findViewById<TextView>(R.id.tv_recommended_followee_name).text = user.nickname
            view.findViewById<TextView>(R.id.tv_recommended_talent_reason).text = user.talentReason
            view.findViewById<TextView>(R.id.btn_follow).text = resources.getString(if (user.isFollowedByMe) R.string.following_followed else R.string.following_follow)
            view.findViewById<TextView>(R.id.btn_follow).setTextColor(resources.getColor(if (user.isFollowedByMe) R.color.colorProfileHint else R.color.white))
            view.findViewById<TextView>(R.id.btn_follow).background = resources.getDrawable(if (user.isFollowedByMe) R.drawable.bg_has_followed else R.drawable.bg_gradient_green)
            view.setOnClickListener {
                context?.run {
                    val intent = Intent(this, UserProfileActivity::class.java).apply {
                        putExtra("key_user", user as Serializable)
                    }
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (this !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
            }
            // Following goes through viewController, and its result arrives in the
            // observableFollowRecommendedUser observer. Unfollowing calls PizzaRepo directly and
            // handles the result in the callback.
            view.findViewById<TextView>(R.id.btn_follow).setOnClickListener {
                if (!user.isFollowedByMe) {
                    viewController?.followUser(position, user)
                } else {
                    PizzaRepo.unfollow(this.context, user.uid, { result ->
                        if (result) {
                            // and(1) keeps only the lowest bit of relation, e.g. 3 becomes 1; the
                            // row is then rebound so its button reflects the new value.
                            user.relation = user.relation.and(1)
                            this.recommendedFolloweeAdapter?.notifyItemChanged(position)
                            context?.run {
                                toast(resources.getString(R.string.recommend_unfollow_successful))
                            }
                        } else {
                            context?.run {
                                toast(resources.getString(R.string.following_unfollow_failure))
                            }
                        }
                    })
                }
            }
        }
        initRefreshLayout()
    }

    /**
     * 播放当前可见的Item
     */
    private fun playCurrentVideo() {
        val recyclerView = rv_followee_updates
        if (recyclerView.layoutManager != null) {
            val completeVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            var postion = -1
            debug(javaClass, "completeVisibleItemPosition: $completeVisibleItemPosition")
            debug(javaClass, "firstVisiblePosition: $firstVisiblePosition")
            debug(javaClass, "lastVisiblePosition: $lastVisiblePosition")
            if (completeVisibleItemPosition >= 0) {
                postion = completeVisibleItemPosition
            } else {
                if (firstVisiblePosition == lastVisiblePosition) {
                    postion = firstVisiblePosition
                } else {
                    // Example: if the first row shows 300 px and the last shows 500 px, the last
                    // row is chosen. A row whose view is not found keeps an empty Rect of height
                    // 0.
                    val firstVisibleView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(firstVisiblePosition)
                    val lastVisibleView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(lastVisiblePosition)

                    val firstViewRect = Rect()
                    val lastViewRect = Rect()

                    firstVisibleView?.getGlobalVisibleRect(firstViewRect)
                    lastVisibleView?.getGlobalVisibleRect(lastViewRect)

                    postion = if (firstViewRect.bottom - firstViewRect.top > lastViewRect.bottom - lastViewRect.top) {
                        firstVisiblePosition
                    } else {
                        lastVisiblePosition
                    }
                }
            }

            // On the same row, a paused player is resumed and a stopped one is started again. On a
            // new row, the old row's PlayerView is stopped, or the player is released if that row
            // has no view any more, and then the new row is started.
            if (postion >= 0) {
                if (playingPosition == postion) {
                    if (playerWrapper.isPaused()) {
                        playerWrapper.resume()
                    } else if (!playerWrapper.isPlayingSync()) {
                        (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(playingPosition)?.findViewById<PlayerView>(R.id.pv_play)?.startPlay(playerWrapper)
                    }
                } else {
                    if (playingPosition >= 0) {
                        val playerView = (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(playingPosition)?.findViewById<PlayerView>(R.id.pv_play)
                        if (playerView != null) {
                            playerView.stopPlay()
                        } else {
                            releasePlayer()
                        }

                        playingPosition = -1
                    }

                    (recyclerView.layoutManager as LinearLayoutManager).findViewByPosition(postion)?.findViewById<PlayerView>(R.id.pv_play)?.run {
                        startPlay(playerWrapper)
                        playingPosition = postion
                    }

                    // Preloading follows each change of row, including when the new row had no
                    // player view.
                    preloadVideos(postion)
                }
            }
        }
    }
    /**
     * 预加载即将播放的后3个视频，最新一次播放的前2个视频
     * */
    private fun preloadVideos(position: Int) {
        if (position in 0 until feeds.size) {
            val vides = mutableListOf<VideoUrl>()
            //预加载接下来的3个视频
            for (i in position until position + 3) {
                if (i >= 0 && i in feeds.indices) {
                    vides.add(feeds[i].videoUrl())
                }
            }
            //预加载已经播放过视频的前2个
            if (position - 1 >= 0) {
                vides.add(feeds[position - 1].videoUrl())
            }
            if (position - 2 >= 0) {
                vides.add(feeds[position - 2].videoUrl())
            }
            // Pushes to the front of this fragment's own pool, the one cleared in onDestroy.
            PizzaProgramsManager.pushFront(programPoolId, vides)
        }
    }

    /**
     * Detaches the window and listener as well as stopping, so no row keeps the player, and resets
     * playingPosition; runSafe swallows failures from the wrapper.
     */
    private fun releasePlayer() {
        runSafe {
            playerWrapper.stop()
            playerWrapper.setWindow(null, 0)
            playerWrapper.setListener(WeakReference(null))
            playingPosition = -1
        }
    }

    /**
     * Registers every LiveData observer with this fragment as the lifecycle owner. onViewCreated
     * calls it only while feedsObserver is still null.
     */
    private fun initObservers() {
        info(javaClass, "initObserver")
        // A value of 1 re-enables a network fetch of recommended users on the next fallback; any
        // other value, including null, is ignored.
        followingSelectedObserver = Observer {
            if (it != null && it == 1) {
                canLoadRecommendedUser = true
            }
        }
        viewModel?.let {
            it.observableFollowingFragmentSelected?.observe(this, followingSelectedObserver!!)
        }

        feedsObserver = Observer { pair ->
            info(javaClass, "observableFollowingFeeds, resource: $pair")
            pair?.run {
                info(this@FollowingDynamicFragment.javaClass, "updateFollowingFeeds followingFeeds size: ${second.data?.list?.size}")
                // A pair whose first value is true forces pull-refresh handling; otherwise the
                // reason set by the last scroll or refresh stays.
                lastRefreshReason = if (first) 0 else lastRefreshReason
                if (second.status == Status.SUCCESS) {
                    lv_net_err.success()
                    val data = second.data
                    data?.let {
                        // 判断分页数据的合法性
                        if (it.hasMore || !it.list.isNullOrEmpty()) {
                            val followeeFeeds = mutableListOf<Feed>()
                            it.list?.run {
                                for (followeeFeed in this) {
                                    followeeFeeds.add(followeeFeed)
                                }
                            }
                            // Feeds are copied into a fresh list so updateFeedsAndUsers never
                            // receives the repository's list object.
                            updateFeedsAndUsers(feedStatus = 1, feedList = followeeFeeds)

                            // 判断是否显示”没有更多“的UI
                            if (!it.hasMore) {
                                // The last page sets footer status 3 and closes load-more. If the
                                // list is not at its top, it scrolls up by 48 dp.
                                feedAdapter?.changeLoadMoreStatus(3)
                                ptr_main?.finishLoadMoreWithNoMoreData()
                                if ((rv_followee_updates?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0) {
                                    rv_followee_updates?.smoothScrollBy(0, (-48).dip2Pix())
                                }
                            }
                        } else {
                            // The first empty result clears feeds and asks for a forced refresh
                            // once. shouldReloadFeeds is set true again only in onViewCreated, so
                            // a second empty result is passed on as status 0.
                            if (shouldReloadFeeds) {
                                info(this@FollowingDynamicFragment.javaClass, "updateFollowingFeeds empty, load again")
                                feeds.clear()
                                // 这里设置为下拉刷新，避免服务器一直返回空的情况下，显示“没有更多”而不是可以加载空状态
                                lastRefreshReason = 0
                                viewModel?.refreshFollowingFeeds(true)
                                shouldReloadFeeds = false
                            } else {
                                updateFeedsAndUsers(feedStatus = 0, feedList = mutableListOf())
                            }

                        }
                    }
                } else if (second.status == Status.ERROR) {
                    // A failed load passes status -1, which shows a refresh or load-more failure
                    // toast depending on lastRefreshReason.
                    lv_net_err.failed()
                    updateFeedsAndUsers(feedStatus = -1, feedList = mutableListOf())
                } else {
                    // The loading view is shown only when no feeds are on screen, so a reload does
                    // not cover an existing list.
                    if (feeds.isEmpty()) {
                        lv_net_err.loading()
                    }
                }
            }
        }
        viewModel?.run {
            observableFollowingFeeds?.observe(this@FollowingDynamicFragment, feedsObserver!!)
        }
        // Results are ignored while the feed list is showing. loadNextRecommendedPage sets
        // showingFeedList false before requesting users, so its own response gets through.
        recommendedUserObserver = Observer { resource ->
            if (!showingFeedList) {
                info(javaClass, "observableRecommendedUser, resource: $resource")
                resource?.run {
                    info(this@FollowingDynamicFragment.javaClass, "updateFollowingFeeds recommendedUser, $resource")
                    if (resource.status == Status.SUCCESS) {
                        lv_net_err.success()
                        val data = resource.data
                        data?.let {
                            val followees = mutableListOf<UserProfile>()
                            for (followee in it) {
                                followees.add(followee)
                            }
                            updateFeedsAndUsers(userStatus = 1, userList = followees)
                        }
                    } else if (resource.status == Status.ERROR) {
                        lv_net_err.failed()
                        updateFeedsAndUsers(userStatus = -1, userList = mutableListOf())
                    } else {
                        if (recommendedFollowees.isEmpty()) {
                            lv_net_err.loading()
                        }
                    }
                }
            }
        }
        viewModel?.run {
            observableRecommendedUser?.observe(this@FollowingDynamicFragment, recommendedUserObserver!!)
        }

        // Replaces dynamicFollowees only on success with data; an empty result leaves the
        // adapter's previous users in place.
        dynamicRecommendedObserver = Observer { resource ->
            info(javaClass, "observableDynamicRecommendedUser, resource: $resource")
            resource?.run {
                info(this@FollowingDynamicFragment.javaClass, "updateFollowingFeeds recommendedUser, $resource")
                if (resource.status == Status.SUCCESS) {
                    resource.data?.let {
                        dynamicFollowees.clear()
                        for (followee in it) {
                            dynamicFollowees.add(followee)
                        }
                    }

                    if (dynamicFollowees.isNotEmpty()) {
                        feedAdapter?.setFollowees(dynamicFollowees)
                    }
                }
            }
        }
        viewController?.observableDynamicRecommendedUser?.observe(this@FollowingDynamicFragment, dynamicRecommendedObserver!!)

        viewModel?.updateFeedPrivacyResultObserver?.observe(this, Observer { resource ->
            handlePrivacyUpdateResult(resource)
        })

        // Loading results pass their progress; success and error pass 0, and any other status is
        // ignored.
        viewModel?.observerVideoDownload?.observe(this, Observer { videoDownloadInfo ->
            videoDownloadInfo?.run {
                when (status) {
                    Status.LOADING -> showVideoDownload(videoDownloadInfo.status, videoDownloadInfo.progress)
                    Status.SUCCESS -> showVideoDownload(videoDownloadInfo.status, 0)
                    Status.ERROR -> showVideoDownload(videoDownloadInfo.status, 0)
                    else -> {
                    }
                }
            }
        })

        // On success, or(2) sets the second bit of the followed user's relation (e.g. 1 becomes 3)
        // and rebinds that row. A notification dialog is shown only when both checks pass, and its
        // display time is recorded.
        viewController?.observableFollowRecommendedUser?.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    resource?.data?.let {
                        val position = it.first
                        val user = it.second
                        user.relation = user.relation.or(2)
                        recommendedFolloweeAdapter?.notifyItemChanged(position)
                    }
                    context?.run {
                        toast(R.string.player_follow_successful)
                    }
                    activity?.let {
                        if (checkPushStatusSwitch(it) && checkNotificationDialogTime(it)) {
                            NotificationDialog(it as Activity, it.getString(R.string.notification_follow)).show()
                            PrefSettings.NOTIFICATION_LAST_DIALOG_TIME = System.currentTimeMillis()
                        }
                    }
                }
                Status.ERROR -> {
                    // Uses the server message when it is not blank, otherwise a generic failure
                    // string.
                    val message = resource?.message?.notBlankOrNull() ?: getString(R.string.following_follow_failure)
                    context?.run {
                        toast(message)
                    }
                }
            }
        })
    }

    /**
     * One dialog instance is reused. It is shown only if it is not already showing, and its status
     * is updated on every call.
     */
    private fun showVideoDownload(status: Status, progress: Int) {
        context?.let {
            if (videoDownloadDialog == null) {
                videoDownloadDialog = VideoDownloadDialogFragment()
            }
            videoDownloadDialog?.run {
                if (dialog?.isShowing != true) {
                    show(this@FollowingDynamicFragment.fragmentManager, "video_download")
                }
                setStatus(status, progress)
            }
        }
    }

    private fun initLoadingView() {
        lv_net_err.setLoadingListener(object : LoadingView.LoadingListener {
            // Returning true after starting a refresh from the error view's retry action.
            override fun retryLoad(): Boolean {
                refreshData()
                return true
            }
        })
    }

    private fun initRefreshLayout() {
        ptr_main.setOnRefreshListener { refreshData() }
    }

    /**
     * Full reload, used by pull-to-refresh, retry, login and album events. It resets the reason
     * and footer, closes load-more, asks for fresh feeds and dynamic recommended users, and
     * releases the player so no stale row keeps playing.
     */
    private fun refreshData() {
        lastRefreshReason = 0
        feedAdapter?.changeLoadMoreStatus(0)
        ptr_main?.finishLoadMore()
        pullRefreshAction?.invoke(true)
        viewController?.getDynamicRecommendedUser()
        currentTime = System.currentTimeMillis()
        releasePlayer()
    }

    /**
     * The owner's callback receives true for a full refresh and false for the next page, as called
     * from refreshData and the scroll listener.
     */
    fun setOnFeedsPullRefreshAction(action: ((Boolean) -> Unit)?) {
        pullRefreshAction = action
    }

    /**
     * autoRefresh triggers the refresh listener set in initRefreshLayout, which runs refreshData.
     */
    fun pullToRefresh() {
        ptr_main.autoRefresh()
    }

    /**
     * -2 means "not given". feedStatus is checked first, so when both are given only feeds are
     * handled. Statuses are -1 failed, 0 no more and 1 success. When visible, playback is retried
     * 1 s later unless a branch returned early.
     */
    private fun updateFeedsAndUsers(feedStatus: Int = -2, userStatus: Int = -2, feedList: MutableList<Feed> = mutableListOf(), userList: MutableList<UserProfile> = mutableListOf()) {
        if (feedStatus != -2) {
            info(javaClass, "feed status: $feedStatus, lastRefreshReason: $lastRefreshReason")
            when (feedStatus) {
                /*加载失败*/
                -1 -> {
                    // The toast and the finish call depend on whether a pull refresh or a
                    // load-more failed.
                    if (lastRefreshReason == 0) {
                        context?.run {
                            toast(resources.getString(R.string.recommendation_public_feed_hint_pull_refresh_fail))
                        }
                        ptr_main?.finishRefresh()
                    } else {
                        ptr_main?.finishLoadMore(0, false, false)
                        context?.run {
                            toast(resources.getString(R.string.album_load_more_failure))
                        }
                    }
                }
                /*设置没有更多*/
                0 -> {
                    // An empty result after a pull refresh falls back to recommended users; after
                    // load-more it marks the end and nudges the list up 48 dp if not at the top.
                    if (lastRefreshReason == 0) {
                        loadNextRecommendedPage()
                    } else {
                        feedAdapter?.changeLoadMoreStatus(3)
                        ptr_main?.finishLoadMoreWithNoMoreData()
                        if ((rv_followee_updates?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0) {
                            rv_followee_updates?.smoothScrollBy(0, (-48).dip2Pix())
                        }
                    }
                }
                /*设置为成功*/
                1 -> {
                    info(javaClass, "feed list size: ${feedList.size}")
                    // A successful but empty pull refresh also falls back to recommended users and
                    // returns early, skipping the delayed playback at the end.
                    if (feedList.size == 0 && lastRefreshReason == 0) {
                        loadNextRecommendedPage()
                        return
                    }
                    showingFeedList = true
                    switchAdapter(showingFeedList)
                    feedList?.run {
                        // Compares contents through List equality, so a page identical to the
                        // current feeds changes nothing.
                        if (this != feeds) {
                            var different = false
                            val oldSize = feeds.size
                            // 清空动态数据
                            if (lastRefreshReason == 0) {
                                feeds.clear()
                                different = true
                            }
                            // 把新的数据添加到集合中去
                            feeds.addAll(this)
                            //更新列表UI
                            if (different) {
                                feedAdapter?.notifyDataSetChanged()
                            } else {
                                feedAdapter?.notifyItemRangeInserted(oldSize, this.size)
                            }
                        }
                    }
                    // After a load-more page, footer status 0 is set and the refresh layout's
                    // load-more is closed in its no-more state.
                    if (lastRefreshReason == 1) {
                        feedAdapter?.changeLoadMoreStatus(0)
                        ptr_main?.finishLoadMoreWithNoMoreData()
                    }
                    if (lastRefreshReason == 0) {
                        ptr_main?.finishRefresh()
                    }
                }
            }


        } else if (userStatus != -2) {
            info(javaClass, "user status: $userStatus")
            when (userStatus) {
            /*加载失败*/
                -1 -> {
                    // On failure, the toast reports a fetch error when the network is available
                    // and a missing network otherwise.
                    ptr_main?.finishRefresh()

                    context?.run {
                        context?.run {
                            toast(resources.getString(if (NetworkUtils.isNetworkAvailable(this)) R.string.following_fetch_error else R.string.following_no_network))
                        }
                    }
                }
            /*设置没有更多*/
                0 -> {
                    ptr_main?.finishRefresh()
                }
            /*设置为成功*/
                1 -> {
                    // Switches to the recommended list and keeps the full result. It shows the
                    // first 20 and sets recommendedIndex to the last shown index, e.g. 35 users
                    // show indices 0 to 19 with index 19, and 5 users give index 4.
                    showingFeedList = false
                    switchAdapter(showingFeedList)
                    allRecommendedFollowees = userList
                    info(javaClass, "user list size: ${allRecommendedFollowees.size}")
                    userList.subList(0, min(20, userList.size)).run {
                        recommendedFollowees.clear()
                        recommendedFollowees.addAll(this)

                        recommendedFolloweeAdapter?.notifyDataSetChanged()
                        recommendedIndex = lastIndex
                    }

                    ptr_main?.finishRefresh()
                }
            }
        }
        if (userVisibleHint) {
            handler?.postDelayed({
                runSafe {
                    if (!playerWrapper.isPlayingSync()) {
                        playCurrentVideo()
                    }
                }
            }, 1000)
        }
    }

    /**
     * The first call fetches from the network. Later calls show the next 20 cached users and wrap
     * to the start. With 45 users and index 19, the pages are 20–39, then 40–44, then index 44 + 1
     * >= 45 resets to -1 and 0–19 shows again. An empty cache yields an empty page.
     */
    private fun loadNextRecommendedPage() {
        showingFeedList = false
        if (canLoadRecommendedUser) {
            viewModel?.refreshRecommendedUser?.call()
            canLoadRecommendedUser = false
        } else {
            if (recommendedIndex + 1 >= allRecommendedFollowees.size) {
                recommendedIndex = -1
            }
            allRecommendedFollowees.subList(recommendedIndex + 1, min(recommendedIndex + 21, allRecommendedFollowees.size)).run {
                recommendedFollowees.clear()
                recommendedIndex += size
                recommendedFollowees.addAll(this)
            }
            ptr_main?.finishRefresh()
            switchAdapter(showingFeedList)
            recommendedFolloweeAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The adapter and layout manager are swapped only when another adapter is attached, so
     * repeated calls do not reset the list.
     */
    private fun switchAdapter(showingFeedList: Boolean) {
        rv_followee_updates?.run {
            if (showingFeedList) {
                if (this.adapter != feedAdapter) {
                    this.layoutManager = this@FollowingDynamicFragment.layoutManager
                    this.adapter = feedAdapter
                }
            } else {
                if (this.adapter != recommendedFolloweeAdapter) {
                    this.layoutManager = this@FollowingDynamicFragment.layoutManager
                    this.adapter = recommendedFolloweeAdapter
                }
            }
        }
    }

    private fun popupShareDialog(feed: Feed, blockType: Int) {
        context?.let {
            // A feed counts as the viewer's own when its uid matches the logged-in profile; with
            // no profile this is false.
            val isMyFeed = PizzaRepo.profile?.uid == feed.uid
            val shareData = ShareData(feed, null, null, isMyFeed, 2, "follow_home", null, "follow_home")
            val shareDialog = ShareBottomSheetDialog(it, shareData)
            shareDialog.shareCallback = object : IShareCallback {
                override fun onActionItemClicked(dialog: ShareBottomSheetDialog, item: ShareActionItem) {
                    // Only the bind-albums action is handled here; other items are left to the
                    // dialog.
                    if (item is BindAlbumsShareActionItem) {
                        popupFeedBindAlbumDialog(feed = feed, shareData = shareData)
                    }
                }
            }
            shareDialog.show()
        }
    }

    internal fun popupFeedBindAlbumDialog(feed: Feed, shareData: ShareData?) {
        // The album-binding launcher is handed to needLoginPage along with the context.
        context?.let {
            PizzaRepo.needLoginPage(it, AlbumBindLauncher(context = it,
                    owner = this,
                    feed = feed,
                    shareData = shareData))
        }
    }

    private fun popupCommentDialog(feed: Feed) {
        context?.let { validContext ->
            if (commentListDialog == null || feed != commentListDialog?.feed) {
                commentListDialog = CommentsBottomSheetDialog(validContext, "follow_home", "", feed, feed.statistics?.commentCount
                        ?: 0, null, { repliedSubject = it }) { replyToComment(feed, it) }
            }
            commentListDialog?.show()
        }
    }
    /**
     * 回复一级评论和二级评论
     */
    private fun replyToComment(feed: Feed, commentInfo: CommentInfo?) {
        // The reply launcher goes through needLoginPage. The target comment, which may be null for
        // a top-level reply, is stored for switchRepliedSubject.
        context?.let {
            PizzaRepo.needLoginPage(it, CommentEditLauncher(context = it,
                    owner = this,
                    feed = feed,
                    commentInfo = commentInfo))
            lastCommentInfo = commentInfo
        }
    }

    /**
     * Drops the draft text only when both comments exist, their ids differ and text is not empty.
     * For example, last id 7, new id 9 and text "abc" give null, while the same id or empty text
     * returns text unchanged.
     */
    internal fun switchRepliedSubject(text: String?, commentInfo: CommentInfo?): String? {
        return if (lastCommentInfo != null && commentInfo != null
                && (lastCommentInfo?.commentId != commentInfo.commentId) && (!text.isNullOrEmpty())) null
        else text
    }

    /**
     * Dispatches the codes posted by the adapter; each branch checks the payload type first. It
     * returns true for every message, handled or not.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            MESSAGE_POPUP_SHARE_DIALOG -> {
                if (msg.obj is Feed) {
                    popupShareDialog(msg.obj as Feed, msg.arg1)
                }
            }
            MESSAGE_POPUP_COMMENT_DIALOG -> {
                if (msg.obj is Feed) {
                    popupCommentDialog(msg.obj as Feed)
                }
            }
            MESSAGE_GIVE_LIKE -> {
                if (msg.obj is Feed) {
                    val temp = msg.obj as Feed
                    // Passes the feed's current isLiked value to the view model.
                    viewModel?.likeFeedForRecommend(temp, temp.isLiked)
                }
            }
            MESSAGE_CLICK_USER -> {
                if (msg.obj is UserProfile) {
                    val user = msg.obj as UserProfile
                    activity?.run {
                        val intent = Intent(this, UserProfileActivity::class.java).apply {
                            putExtra("key_user", user as Serializable)
                        }
                        if (this !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    }
                    activity?.let {
                        // The transition runs after the profile activity is started.
                        it.rightInTransition()
                    }
                }
            }
            MESSAGE_CLICK_TOPIC -> {
                if (msg.obj is Topic) {
                    val topic = msg.obj as Topic
                    // A topic with status 3 shows a toast and is not opened; any other status
                    // opens its detail page.
                    when (topic.status) {
                        3 -> {
                            AppContext.toast(AppContext.getString(R.string.topic_already_offline))
                        }
                        else -> {
                            context?.let {
                                val intent = Intent(it, TopicDetailActivity::class.java).apply {
                                    putExtra("extra_topic_info", topic)
                                }
                                if (it !is Activity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                it.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * After login, the feeds and recommended users are reloaded.
     */
    override fun onLogin() {
        refreshData()
    }

    override fun onError() {}

    /**
     * Stops the player and empties the list; notify runs only if there was something to remove.
     */
    override fun onLogout() {
        playerWrapper.stop()
        if (feeds.size > 0) {
            feeds.clear()
            feedAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * On success, it flips the privacy of the feed at vPosition and posts an event tagged with
     * this fragment, so handleFeedUpdatedEvent here ignores it. An out-of-range position returns
     * with no toast. Otherwise, a toast is shown when params.second equals the PUBLIC or PRIVATE
     * ordinal.
     */
    private fun handlePrivacyUpdateResult(resource: Resource<PlayerFeedActionTarget<Pair<Long, Int>, Unit>>?) {
        resource?.run {
            if (status == Status.SUCCESS) {
                data?.run {
                    this.position?.run {
                        if (feeds.size > vPosition) {
                            val feed = feeds[vPosition]
                            feed.setPrivate(!feed.isPrivate())
                            // 通知所有数据列表更新数据
                            PizzaEventBus.post(FeedUpdatedEvent.FeedPrivacyUpdatedEvent(this@FollowingDynamicFragment, feed))
                        } else {
                            return
                        }
                    }
                }
                data?.run {
                    params?.run {
                        if (second == Feed.Status.PUBLIC.ordinal) {
                            //公开成功
                            AppContext.toast(getString(R.string.public_feed_success_tips))
                            return
                        }
                    }
                }
                data?.run {
                    params?.run {
                        if (second == Feed.Status.PRIVATE.ordinal) {
                            //私密成功
                            AppContext.toast(getString(R.string.private_feed_success_tips))
                            return
                        }
                    }
                }
            } else if (status == Status.ERROR) {
                AppContext.toast(getString(R.string.operate_failed))
            }
        }
    }


    /**
     * likedFeedId lives in the companion object, so it is shared by every instance. The matching
     * feed is marked liked, its count goes up by one (e.g. 9 to 10), a like message is sent
     * through handleMessage, and a visible row's text and icon are updated in place. The id is
     * then reset to 0, so the like is applied once.
     */
    private fun refreshLikedFeed() {
        if (likedFeedId > 0) {
            for ((index, feed) in feeds.withIndex()) {
                if (feed.id != null && feed.id == likedFeedId) {
                    feed.isLiked = true
                    feed.statistics?.apply {
                        likeCount = (feed.statistics?.likeCount ?: 0) + 1
                    }
                    handler?.sendMessage(Message().apply {
                        what = MESSAGE_GIVE_LIKE
                        obj = feed
                    })
                    //更新当前列表Item
                    val recyclerView = rv_followee_updates
                    val itemView = (recyclerView.layoutManager as LinearLayoutManager)?.findViewByPosition(index)
                    if (itemView != null) {
                        itemView?.findViewById<TextView>(R.id.following_dynamic_like)?.text = feed.formatLikeCount()
                        val src: Drawable? = ContextCompat.getDrawable(AppContext, R.mipmap.ic_feed_dynamic_like)
                        itemView?.findViewById<TextView>(R.id.following_dynamic_like)?.setCompoundDrawablesWithIntrinsicBounds(src, null, null, null)
                    }
                }
            }
            likedFeedId = 0L
        }
    }

    /**
     * Events tagged with this fragment are skipped. Likes, deletions and privacy changes are
     * copied onto the matching feed and the whole list is redrawn. Album changes are applied with
     * FeedAlbumCopier, with no notify call here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedUpdatedEvent(event: FeedUpdatedEvent) {
        if (event.tag == this) return
        val updatedFeed = event.feed
        if (event is FeedUpdatedEvent.FeedLikeToggledEvent) {
            feeds.operateTargetFeed(updatedFeed.id) {
                it.isLiked = updatedFeed.isLiked
                it.statistics?.likeCount = updatedFeed.statistics?.likeCount ?: 0
                feedAdapter?.notifyDataSetChanged()
            }
        }
        //删除成功
        else if (event is FeedUpdatedEvent.FeedDeletedEvent) {
            feeds.operateTargetFeed(updatedFeed.id) {
                feeds.remove(it)
                feedAdapter?.notifyDataSetChanged()
            }
        }
        //修改公私密成功
        else if (event is FeedUpdatedEvent.FeedPrivacyUpdatedEvent) {
            feeds.operateTargetFeed(updatedFeed.id) {
                it.privacyType = updatedFeed.privacyType
                feedAdapter?.notifyDataSetChanged()
            }
        }
        //添加到专辑或者移除专辑
        else if (event is FeedUpdatedEvent.FeedAddedToAlbumEvent || event is FeedUpdatedEvent.FeedRemovedFromAlbumEvent) {
            feeds.operateTargetFeed(updatedFeed.id, FeedAlbumCopier(updatedFeed))
        }

    }

    /**
     * Any album change from elsewhere triggers a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumUpdatedEvent(event: AlbumUpdatedEvent) {
        if (event.tag == this) return
        refreshData()
    }

    /**
     * Copies the author's new relation onto the first matching recommended user and redraws that
     * list. It then requests dynamic recommended users again, even when no user matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAuthorUpdatedEvent(event: AuthorUpdatedEvent) {
        if (this == event.tag) return

        var position = -1
        for ((i, user) in recommendedFollowees.withIndex()) {
            if (user.uid == event.author.uid) {
                position = i
                break
            }
        }

        if (position >= 0) {
            recommendedFollowees[position].relation = event.author.relation
            recommendedFolloweeAdapter?.notifyDataSetChanged()
        }
        viewController?.getDynamicRecommendedUser()
    }

    /**
     * 上报分区打点
     */
    private fun reportBlockShow() {
        if (rv_followee_updates != null && !feeds.isNullOrEmpty()) {
            rv_followee_updates?.run {
                StatisticForBlockHelper.statisticsOnShow(this, feeds, 1) { _, list ->
                    StatisticsForBlock.sendFollowItemlistBlockStatistic(list)
                }
            }
        }
    }

    /**
     * The message codes are the what values that FollowingDynamicAdapter posts and handleMessage
     * reads. likedFeedId holds one pending liked feed id for refreshLikedFeed, with 0 meaning
     * none.
     */
    companion object {
        const val MESSAGE_POPUP_SHARE_DIALOG = 0
        const val MESSAGE_POPUP_COMMENT_DIALOG = 1
        const val MESSAGE_GIVE_LIKE = 2
        const val MESSAGE_CLICK_USER = 3
        const val MESSAGE_CLICK_TOPIC = 4

        // 存放最新的点赞的Feed ID
        var likedFeedId = 0L

        /**
         * The only place shown that sets viewModel and viewController. Both must be set before
         * onViewCreated, or initObservers registers nothing.
         */
        fun newInstance(model: MainViewModel): FollowingDynamicFragment {
            return FollowingDynamicFragment().apply {
                viewModel = model
                viewController = viewModel?.getViewController(MainViewController::class.java)
            }
        }
    }
}
