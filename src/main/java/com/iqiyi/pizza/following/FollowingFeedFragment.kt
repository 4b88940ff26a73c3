/*
 * Shows the following tab in one RecyclerView. The view holds either the feed adapter or a
 * placeholder adapter of recommended users; handleListResult chooses between them from each load
 * result. Taps in the feed adapter arrive as Handler messages at handleMessage, which opens share,
 * comment, like, user or topic actions. A single PumaPlayerWrapper moves to the most visible item
 * in triggerPlayerUpdate; that call is posted after visibility changes and results. EventBus
 * handlers keep feeds in step with changes made elsewhere and skip events tagged with this
 * fragment. The view models are set only in newInstance; with any other construction no LiveData
 * is observed.
 */
package com.iqiyi.pizza.following

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseFragment
import com.iqiyi.pizza.app.base.PublishListAdapter
import com.iqiyi.pizza.app.event.AlbumTaggedItem
import com.iqiyi.pizza.app.event.FeedItemBase
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog
import com.iqiyi.pizza.app.share.ShareData
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.comment.CommentEditDialog
import com.iqiyi.pizza.arch.event.PizzaSubscriber
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.ext.operateTargetFeed
import com.iqiyi.pizza.feed.menu.FeedActionTarget
import com.iqiyi.pizza.feed.menu.VideoDownloadDialog
import com.iqiyi.pizza.main.MainViewController
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.main.PublishViewModel2
import com.iqiyi.pizza.player.comment.CommentsBottomSheetDialog
import com.iqiyi.pizza.player.core.PumaPlayerWrapper
import com.iqiyi.pizza.player.simple.PlayerView
import com.iqiyi.pizza.util.AndroidUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * The feed page of the following tab: feeds of followed users, or recommended users when there are
 * none. The observers and listeners of this package (FollowingFeedsObserver,
 * RecommendedUsersObserver, LoadMoreScrollListener, ...) drive it through the members below.
 */
class FollowingFeedFragment : BaseFragment(), Handler.Callback, PizzaSubscriber {

    /**
     * Null unless the fragment came from newInstance; the observer block in onViewCreated then
     * registers nothing from it.
     */
    internal var mainViewModel: MainViewModel? = null
    internal var followingViewModel: MainViewController? = null
    private var publishViewModel: PublishViewModel2? = null

    internal var adapter: FollowingDynamicAdapter? = null
    internal var placeholderAdapter: PublishListAdapter<UserProfile>? = null
    internal var actionListener: CommentEditDialog? = null
    internal var commentDialog: CommentsBottomSheetDialog? = null
    private var downloadDialog: VideoDownloadDialog? = null
    private var handler: Handler? = null
    /**
     * Observers are bound to the fragment lifecycle, not the view's, so this flag stops a
     * recreated view from adding them a second time.
     */
    private var observersAdded = false

    /**
     * Shared by reference with FollowingDynamicAdapter, so changes here show after a notify call.
     */
    internal val feeds: MutableList<Feed> = mutableListOf()
    /**
     * The list the placeholder adapter shows; handleListResult fills it.
     */
    internal val pagedUsers: MutableList<UserProfile> = mutableListOf()
    internal val recommendUsers: MutableList<UserProfile> = mutableListOf()

    /** 0: pull refresh, 1: load more */
    internal var lastRefreshReason = 0
    internal var lastRefreshTime = System.currentTimeMillis()
    /** The last visible adapter position, set while scrolling. */
    internal var pendingStatus = 0
    internal var isShouldRefresh = true
    internal var isShowFeedList = true
    internal var isFirstLoad = true

    private var callback: ((Boolean) -> Unit)? = null
    internal val refreshCallback: ((Boolean) -> Unit)? get() = callback
    private var source: String? = null
    internal val feedSource: String? get() = source

    /**
     * One player serves the whole list; triggerPlayerUpdate attaches it to one PlayerView at a
     * time.
     */
    internal val playerController = PumaPlayerWrapper(WeakReference(null))
    /**
     * Adapter position of the PlayerView holding the player, or -1 when none does.
     */
    private var playingPosition = -1
    private val programPoolId by lazy(PoolIdProvider(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_following_feeds, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Messages sent by the adapter through this handler land in handleMessage.
        handler = Handler(this)
        isShouldRefresh = true
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.rv_followee_updates)
        recyclerView.layoutManager = layoutManager
        // The previous view's adapter stops observing the lifecycle before its replacement starts.
        adapter?.let { lifecycle.removeObserver(it) }
        adapter = FollowingDynamicAdapter(feeds, handler)
        adapter?.let { lifecycle.addObserver(it) }
        // Built here, but shown only when handleListResult switches to recommended users.
        placeholderAdapter = PublishListAdapter(R.layout.item_recommended_followee, pagedUsers, FollowingUserBinder(this))
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(LoadMoreScrollListener(this))
        view.findViewById<SmartRefreshLayout>(ViewIds.ptr_main).setOnRefreshListener(FollowingRefreshListener(this))
        view.findViewById<LoadingView>(ViewIds.lv_net_err).setLoadingListener(LoadingRetryListener(this))

        // Runs only on the first view creation; the listeners above are reattached to every new
        // view.
        if (observersAdded) return
        observersAdded = true
        mainViewModel?.let {
            it.feedResult.observe(this, FollowingFeedsObserver(this))
            it.userProfiles.observe(this, RecommendedUsersObserver(this))
            it.publishState.observe(this, PagingStateObserver(this))
            it.recommendState.observe(this, ProgressObserver(this))
            it.selectedIndex.observe(this, RefreshSignalObserver(this))
        }
        followingViewModel?.let {
            it.observableDynamicRecommendedUser.observe(this, DynamicRecommendedUsersObserver(this))
            it.observableFollowRecommendedUser.observe(this, FollowResultObserver(this))
        }
        publishViewModel?.let {
            it.publishListState.observe(this, PublishPageInfoObserver(this))
            it.progressState.observe(this, CountObserver(this))
            it.feedResult.observe(this, FeedRefreshObserver(this))
            it.uploadFailedId.observe(this, MessageObserver(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming while the tab is hidden neither applies the pending like nor refreshes.
        if (userVisibleHint) {
            applyPendingLike()
            // Posted so the refresh runs after onResume has returned.
            handler?.post(RunSafeRefreshTask(this))
        }
    }

    override fun onPause() {
        super.onPause()
        playerController.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.let { lifecycle.removeObserver(it) }
        playerController.stop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The 100 ms delay lets layout settle before the player picks an item; posting does
            // nothing before onViewCreated creates the handler.
            handler?.postDelayed(RunSafeLoadTask(this), 100)
        } else {
            playerController.pause()
        }
    }

    fun isVisibleToUser(): Boolean = userVisibleHint && isResumed

    fun setRefreshCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    fun setFeedSource(source: String) {
        this.source = source
    }

    /**
     * A pull refresh: the result replaces the feeds, and recommended users are fetched again.
     */
    fun triggerRefresh() {
        // A reason of 0 makes the next feed result replace the list rather than append to it.
        lastRefreshReason = 0
        adapter?.setTabType(0)
        refreshCallback?.invoke(true)
        followingViewModel?.getDynamicRecommendedUser()
        lastRefreshTime = System.currentTimeMillis()
        // The old list is about to be replaced, so the player is stopped and its position
        // forgotten.
        playingPosition = -1
        playerController.stop()
    }

    /**
     * Feed states: -1 failed, 0 empty, 1 loaded; user states: -2 failed, 1 loaded. A given feed
     * state wins over the user state.
     */
    fun handleListResult(feedState: Int = -2, userState: Int = -2, list: List<Any>) {
        // The view can be gone by the time a result arrives, so every use below is null-safe.
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(ViewIds.ptr_main)
        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.rv_followee_updates)
        // -2 is the default meaning "not given", so a call that passes only userState takes the
        // else branch.
        if (feedState != -2) {
            when (feedState) {
                -1 -> {
                    refreshLayout?.finishRefresh()
                    context?.let {
                        AndroidUtils.showToast(it, getString(if (lastRefreshReason == 0)
                            R.string.recommendation_public_feed_hint_pull_refresh_fail else R.string.album_load_more_failure))
                    }
                }
                0 -> {
                    // An empty refresh shows recommended users; an empty load more only changes
                    // the adapter's tab type.
                    if (lastRefreshReason == 0) showRecommendedUsers() else adapter?.setTabType(3)
                }
                1 -> {
                    // A refresh that returns no feeds shows recommended users and skips the
                    // delayed player update at the end.
                    if (list.isEmpty() && lastRefreshReason == 0) {
                        showRecommendedUsers()
                        return
                    }
                    isShowFeedList = true
                    // Switches back from the placeholder if recommended users were on screen.
                    if (recyclerView?.adapter != adapter) recyclerView?.adapter = adapter
                    // With 10 feeds, a load more of 5 gives 15, while a refresh of 5 gives 5.
                    if (lastRefreshReason == 0) feeds.clear()
                    // Items that are not Feed are dropped.
                    list.filterIsInstance<Feed>().let { feeds.addAll(it) }
                    adapter?.notifyDataSetChanged()
                    refreshLayout?.finishRefresh()
                }
            }
        } else {
            refreshLayout?.finishRefresh()
            if (userState == 1) {
                isShowFeedList = false
                // The user list replaces the feed list on screen; the feeds stay in memory.
                if (recyclerView?.adapter != placeholderAdapter) recyclerView?.adapter = placeholderAdapter
                pagedUsers.clear()
                list.filterIsInstance<UserProfile>().let { pagedUsers.addAll(it) }
                placeholderAdapter?.notifyDataSetChanged()
            } else {
                context?.let { AndroidUtils.showToast(it, getString(R.string.following_fetch_error)) }
            }
        }
        // A second after any handled result, the player re-picks its item, but only while the tab
        // is visible.
        if (userVisibleHint) handler?.postDelayed(RunSafeLoadTask(this), 1000)
    }

    private fun showRecommendedUsers() {
        isShowFeedList = false
        mainViewModel?.recommendTrigger?.trigger()
    }

    /**
     * Plays the item that shows most: the first completely visible one, else the taller of the
     * first and last visible ones.
     */
    fun triggerPlayerUpdate() {
        // Returns when there is no view or the layout manager is not linear.
        val layoutManager = view?.findViewById<RecyclerView>(ViewIds.rv_followee_updates)?.layoutManager as? LinearLayoutManager
                ?: return
        // -1 when no item is completely visible, for example when one tall item overflows both
        // edges.
        var position = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (position < 0) {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            val firstRect = Rect()
            val lastRect = Rect()
            layoutManager.findViewByPosition(first)?.getGlobalVisibleRect(firstRect)
            layoutManager.findViewByPosition(last)?.getGlobalVisibleRect(lastRect)
            // If the first item shows 300 px and the last 500 px, the last wins; views not found
            // leave empty rects, so a tie picks last.
            position = if (firstRect.height() > lastRect.height()) first else last
        }
        // Does nothing when the chosen item is already playing, which avoids restarting it on
        // every scroll.
        if (position < 0 || (position == playingPosition && playerController.isPlayingSync)) return
        if (playingPosition >= 0) {
            // Only one PlayerView may hold the shared player, so the old one releases it first.
            layoutManager.findViewByPosition(playingPosition)?.findViewById<PlayerView>(ViewIds.following_dynamic_player)?.releasePlayer()
        }
        // Stays -1 if the chosen item has no PlayerView.
        playingPosition = -1
        layoutManager.findViewByPosition(position)?.findViewById<PlayerView>(ViewIds.following_dynamic_player)?.let {
            it.setPlayer(playerController)
            playingPosition = position
        }
    }

    fun invokeReportExposure(layoutManager: LinearLayoutManager) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Nothing is laid out, or the range is invalid.
        if (first < 0 || last < first) return
        // Adapter position 0 is the publish header, so feed index = position - 1.
        val positions = (first..last).filter { it - 1 in feeds.indices }
        ExposureReporter(this, layoutManager).invoke(0, positions.map { feeds[it - 1].id.toString() }, positions)
    }

    fun invokeHandlePublicityResult(res: Resource<FeedActionTarget<Pair<Long, Int>, Unit>>?) {
        when (res?.status) {
            Status.SUCCESS -> res.data?.let { target ->
                val index = target.position.vPosition
                // A stale index outside feeds ends the call without a toast.
                if (index !in feeds.indices) return
                feeds[index].privacyType = target.params.second
                adapter?.notifyDataSetChanged()
                context?.let {
                    // The toast depends on whether the new privacy value equals the PUBLIC
                    // ordinal.
                    AndroidUtils.showToast(it, getString(if (target.params.second == Feed.Status.PUBLIC.ordinal)
                        R.string.public_feed_success_tips else R.string.private_feed_success_tips))
                }
            }
            Status.ERROR -> context?.let { AndroidUtils.showToast(it, getString(R.string.operate_failed)) }
            else -> {
            }
        }
    }

    fun invokeShowDownloadDialog(status: Status, progress: Int) {
        val manager = fragmentManager ?: return
        // One dialog is created and reused for every progress update.
        val dialog = downloadDialog ?: VideoDownloadDialog().also { downloadDialog = it }
        // show() sets fragmentManager at once and removal clears it, so a show still pending is
        // not repeated.
        if (dialog.fragmentManager == null) dialog.show(manager, "video_download")
        // Status and progress are pushed on every call, whether or not show was called this time.
        dialog.setStatus(status, progress)
    }

    /**
     * Returns source as given; info is not read.
     */
    fun invokeFilterComment(source: String?, info: CommentInfo?): String? = source

    fun invokeSendComment(feed: Feed, info: CommentInfo?) {
        // The dialog action goes through PizzaRepo.needLoginPage, and a missing info becomes an
        // empty CommentInfo.
        context?.let { PizzaRepo.needLoginPage(it, CommentDialogAction(it, this, feed, info ?: CommentInfo())) }
    }

    private fun popupCommentDialog(feed: Feed) {
        val context = context ?: return
        // The existing dialog is reused only for the same feed; another feed gets a new dialog.
        if (commentDialog == null || commentDialog?.feed != feed) {
            // A submit without info falls back to invokeSendComment with no info.
            commentDialog = CommentsBottomSheetDialog(context, "follow_home", feedSource, feed,
                    feed.statistics?.commentCount ?: 0, null, { it?.let(KeywordCallback(this, feed)) },
                    { info -> if (info != null) CommentSubmitCallback(this, feed).invoke(info) else invokeSendComment(feed, null) })
        }
        commentDialog?.show()
    }

    private fun popupShareDialog(feed: Feed, position: Int) {
        val context = context ?: return
        // The fourth argument is true when the logged-in user's uid matches the feed's uid.
        val shareData = ShareData(feed, null, null, PizzaRepo.getProfile()?.uid == feed.uid, 2,
                "follow_home", null, "follow_home")
        ShareBottomSheetDialog(context, shareData).apply {
            // The dialog itself is passed twice, once for each of the listener's first two
            // parameters.
            setShareListener(ShareActionListener(this, this, this@FollowingFeedFragment, feed, position))
            show()
        }
    }

    /**
     * Messages from the adapter: 0 share, 1 comment, 2 like, 3 user, 4 topic.
     */
    override fun handleMessage(msg: Message?): Boolean {
        // Unknown or null messages are ignored, and the method always reports the message as
        // handled.
        when (msg?.what) {
            0 -> (msg.obj as? Feed)?.let { popupShareDialog(it, msg.arg1) }
            1 -> (msg.obj as? Feed)?.let { popupCommentDialog(it) }
            // The feed's current isLiked is passed along with the feed to toggleFeedLike.
            2 -> (msg.obj as? Feed)?.let { mainViewModel?.toggleFeedLike(it, it.isLiked) }
            3 -> (msg.obj as? UserProfile)?.let { user ->
                context?.let { UserProfileClickListener(FollowingUserBinder(this), user).onClick(view) }
            }
            4 -> (msg.obj as? Topic)?.let { topic ->
                val context = context ?: return true
                // A topic with status 3 only shows a toast and does not open the detail page.
                if (topic.status == 3) {
                    AndroidUtils.showToast(context, getString(R.string.topic_already_offline))
                } else {
                    context.startActivity(Intent(context, TopicDetailActivity::class.java).putExtra("extra_topic_info", topic))
                }
            }
        }
        return true
    }

    private fun applyPendingLike() {
        // An id of 0 or less means no like is waiting.
        if (pendingLikeId <= 0) return
        // The matched feed is marked liked, its count rises by one, the adapter is updated and the
        // like is sent.
        feeds.operateTargetFeed(pendingLikeId) {
            it.isLiked = true
            it.statistics?.let { stats -> stats.likeCount = stats.likeCount + 1 }
            adapter?.updateLikeState(it)
            mainViewModel?.toggleFeedLike(it, true)
        }
        // Cleared even when no feed matched, so each pending like is tried once.
        pendingLikeId = 0L
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFeedUpdatedEvent(event: FeedItemBase) {
        // Events posted by this fragment are skipped.
        if (event.tag == this) return
        val feed = event.feed
        // Each event kind is applied to the feed with the same id through its updater.
        when (event) {
            is FeedItemBase.FeedItemA -> feeds.operateTargetFeed(feed.id, LikeStateUpdater(this, feed))
            is FeedItemBase.FeedItemB -> feeds.operateTargetFeed(feed.id, PrivacyUpdater(this, feed))
            is FeedItemBase.FeedItemSimple -> feeds.operateTargetFeed(feed.id, RemoveFeedUpdater(this))
            is FeedItemBase.FeedItemWithMeta, is FeedItemBase.FeedItemWithMetaAlt -> feeds.operateTargetFeed(feed.id, FeedAlbumCopier(feed))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAlbumUpdatedEvent(event: AlbumTaggedItem) {
        if (event.tag == this) return
        triggerRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAuthorUpdatedEvent(event: UserProfileTaggedItem) {
        if (event.tag == this) return
        val author = event.userProfile
        // The author's new relation is copied to the matching recommended user, and then the
        // recommendations are fetched again.
        pagedUsers.indexOfFirst { it.uid == author.uid }.takeIf { it >= 0 }?.let {
            pagedUsers[it].relation = author.relation
            placeholderAdapter?.notifyDataSetChanged()
        }
        followingViewModel?.getDynamicRecommendedUser()
    }

    companion object {
        /** Id of a feed liked in the player while this page was not shown; applied on resume. */
        private var pendingLikeId = 0L

        fun updatePendingLikeId(id: Long) {
            pendingLikeId = id
        }

        /**
         * The only place that sets the view models, so it must be used to create this fragment.
         */
        fun newInstance(model: MainViewModel): FollowingFeedFragment = FollowingFeedFragment().apply {
            mainViewModel = model
            followingViewModel = model.getController(MainViewController::class.java)
            publishViewModel = model.getController(PublishViewModel2::class.java)
        }

        /**
         * Opens the album binding dialog for the feed once the user is logged in.
         */
        fun invokeShareFeed(fragment: FollowingFeedFragment, feed: Feed, data: ShareData) {
            fragment.context?.let { PizzaRepo.needLoginPage(it, ShareDialogAction(it, fragment, feed, data)) }
        }
    }
}

/** Posted by RunSafeLoadTask and RunSafeRefreshTask. */
internal fun triggerPlayerUpdate(fragment: FollowingFeedFragment) = fragment.triggerPlayerUpdate()
