/*
 * Shows a discovery screen: a header row with a focus-image pager, then one row per topic, scene,
 * audio or sticker, each with a horizontal strip of feed covers. onViewCreated sets up the views,
 * subscribes to the view controller's discoveryResult and focusImages LiveData, and starts the
 * first load. Results are stored in discoveryList and focusImages, and the one shared adapter is
 * then refreshed. The scroll listener drives paging by passing the cursor pageId. isVisibleToUser
 * starts and stops the pager's auto-scroll, and exposure and display statistics are sent from
 * onResume, setUserVisibleHint and scroll-idle events.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.LoadMoreAdapter2
import com.iqiyi.pizza.app.base.SeeMoreRecyclerViewAdapter
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.DiscoveryDTO
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.discovery.viewpager.DiscoveryVPager
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.getThumbnailUrl
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.loadWithDrawable
import com.iqiyi.pizza.util.runSafe
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.fragment_discovery.*
import kotlinx.android.synthetic.main.item_discovery_top.*
import kotlinx.android.synthetic.main.item_discovery_top.view.*
import kotlinx.android.synthetic.main.section_topic_works.view.*
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

/**
 * Also serves as the pager's click listener: bindOnHeaderItem passes this fragment to the pager,
 * and banner taps arrive in onItemClick.
 */
class DiscoveryFragment : Fragment(), DiscoveryVPager.FocusImageAdapter.OnItemClickListener {
    /**
     * Scoped to this fragment, so the view model and its controller are created on first access,
     * which happens in observeAndLoad.
     */
    private val viewModel: DiscoveryViewModel by lazy { ViewModelProviders.of(this).get(DiscoveryViewModel::class.java) }
    private val viewController: DiscoveryViewController by lazy { viewModel.getController(DiscoveryViewController::class.java) }
    /**
     * Cursor for the next page. It is null until the first result arrives, and first loads always
     * send null whatever it holds.
     */
    private var pageId: Long? = null
    /**
     * Handed to the adapter by reference, so rows change only by mutating this list and then
     * calling a notify method.
     */
    internal val discoveryList = arrayListOf<DiscoveryDTO>()
    private var loadMoreEnabled = true
    /**
     * Every assignment runs the observer, even one that repeats the current value, and pushes the
     * flag to the pager's auto-scroll. If the pager view isn't found, the call is skipped.
     */
    internal var isVisibleToUser: Boolean by Delegates.observable(false) { _, _, visible ->
        topic_top_vp?.updateAutoScroll(visible)
    }
    /**
     * 0 means replace the list and 1 means append. loadDiscovery sets it before the request and
     * the result observer reads it later, so the latest call decides how any pending result is
     * applied.
     */
    private var loadType: Int = 0
    internal var discoveryAdapter: LoadMoreAdapter2<DiscoveryDTO>? = null
    private var mView: View? = null
    /**
     * Banner data shared by the header binder and the click handler. observeFeeds replaces it.
     */
    internal val focusImages = ArrayList<FocusImage>()
    private var selectedIndex: Int = 0
    /**
     * Lets logExposure report only once, after its first full run.
     */
    private var firstExposure = true
    /**
     * Marks whether the page display statistic was sent. After that, onResume reloads the first
     * page instead of sending it again.
     */
    private val displayStatisticSent = AtomicBoolean(false)
    /**
     * Positions already reported as exposed. logExposure replaces it, and logVisibleExposure
     * passes it to the helper on each scroll-idle event.
     */
    private var exposedItems = mutableSetOf<Int>()

    /**
     * Run once on the next onResume, then cleared.
     */
    internal var pendingAction: (() -> Unit)? = null

    /**
     * initViews runs first because it creates discoveryAdapter and the scroll listener that the
     * loaded results depend on. initLoadingView then hides the list until the first result
     * arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeAndLoad()
        initLoadingView()
    }

    private fun initLoadingView() {
        rv_topic_list?.setVisibleOrInvisible(false)
        lv_disc_loading?.showLoading()
        lv_disc_loading?.setLoadingListener(LoadingRetryListener(this))
    }

    private fun observeAndLoad() {
        // A null result, null data or null list is ignored. With loadType 0, a 10-item page
        // replaces the list. With loadType 1, a second 10-item page is appended, giving 20. An
        // empty page is still stored, and its index still moves the cursor.
        viewController.discoveryResult.observe(this, Observer { result ->
            val list = result?.data?.list ?: return@Observer
            if (loadType == 0) discoveryList.clear()
            discoveryList.addAll(list)
            // The result's index becomes the cursor for the next page.
            pageId = result.data?.index
            loadMoreEnabled = list.isNotEmpty()
            rv_topic_list?.setVisibleOrInvisible(true)
            discoveryAdapter?.notifyDataSetChanged()
        })
        observeFeeds()
        // Starts with a null cursor, so the first page is requested.
        loadDiscovery(true)
    }

    private fun initViews() {
        // Pushes the toolbar below the status bar, but only while attached to an activity.
        activity?.let {
            AndroidUtils.applyStatusBarMargin(it, cl_toolbar)
        }
        iv_back.setOnClickListener { activity?.onBackPressed() }
        et_search.setOnClickListener(SearchClickListener(this))

        // Position 0 always uses the header layout and bindOnHeaderItem. Every other position is
        // bound by bindDiscoveryItem, using the entity the adapter supplies for that position.
        discoveryAdapter = LoadMoreAdapter2(
                R.layout.item_discovery_top, R.layout.section_topic_works, discoveryList
        ) { itemView, entity, position ->
            if (position == 0) {
                bindOnHeaderItem(itemView)
            } else {
                bindDiscoveryItem(itemView, entity, position)
            }
        }
        val manager = LinearLayoutManager(context)
        with(manager) {
            orientation = LinearLayout.VERTICAL
        }
        rv_topic_list.apply {
            layoutManager = manager
            adapter = discoveryAdapter
        }
        // Acts only when scrolling stops. It reports exposure first, then checks for the end. With
        // 20 items, a last visible position of 19 or more requests the next page. Each idle stop
        // at the end sends another request.
        rv_topic_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    logVisibleExposure(manager)
                    if (manager.findLastVisibleItemPosition() >= discoveryList.size - 1) {
                        loadDiscovery(false)
                    }
                }
            }
        })
    }

    /**
     * Notifies the visible rows again so they rebind, and skips this when there is no data.
     */
    private fun restoreItemRange() {
        if (discoveryList.isEmpty()) {
            return
        }
        rv_topic_list?.apply {
            // With no layout manager, both ends default to 0. Otherwise the first and last visible
            // positions are used.
            var startPosition = 0.takeIf { layoutManager == null }
                    ?: (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            var endPosition = 0.takeIf { layoutManager == null }
                    ?: (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            // True when the first visible row holds the header pager.
            val isTopPagerVisible = layoutManager?.findViewByPosition(startPosition)?.findViewById<DiscoveryVPager>(R.id.topic_top_vp) != null

            // shift the range past the header pager row
            if (isTopPagerVisible) {
                startPosition += 1
                endPosition += 1
            }
            Logger2.debug(javaClass, "restorePic ---- $startPosition -- $endPosition")

            // LinearLayoutManager returns -1 when nothing is laid out. The guard skips that case
            // and any reversed range.
            if (0 <= startPosition && endPosition >= startPosition) {
                discoveryAdapter?.notifyItemRangeChanged(startPosition, endPosition - startPosition + 1)
            }
        }
    }

    /**
     * Hides the keyboard, resumes the pager's auto-scroll with its default argument, and rebinds
     * the visible rows.
     */
    private fun refreshTopPager() {
        KeyboardUtils2.hideSoftInput(activity)
        topic_top_vp?.updateAutoScroll()
        restoreItemRange()
    }

    /**
     * Reports the banner ids, then the blocks on screen, inside runSafe.
     */
    private fun logExposure() {
        if (firstExposure) {
            runSafe {
                DisplayBlockReporter.reportDiscoverBanner("discover_home", focusImages.map { it.id.toString() } as MutableList<String>)

                // runSafe must be inline for this bare return to compile. The return therefore
                // leaves logExposure itself, so firstExposure stays true and a later call tries
                // again once the list has data.
                if (discoveryList.size == 0) {
                    return
                }
                rv_topic_list?.let {
                    // The helper's returned positions become the set of already-exposed items for
                    // later scroll checks.
                    exposedItems = BlockStatisticHelper.statisticRecyclerBlocks(it, discoveryList, 1, 2) { _, _, _ -> }.toMutableSet()
                }
            }
            firstExposure = false
        }
    }

    /**
     * Sends one page statistic with fixed labels for this screen and its entry point.
     */
    private fun sendDisplayStatistic() {
        val displayPageStatistic = DisplayPageStatistic("discover_home", null, "homepage", "homepage_title", "tag_homebtn")
        StatisticsRepo.submitDisplayPageStatistic(displayPageStatistic)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the view isn't attached here. The fragment manager attaches
        // it.
        return inflater.inflate(R.layout.fragment_discovery, null)
    }

    override fun onPause() {
        super.onPause()
        // The pager's auto-scroll stops on pause. onResume re-applies the visibility flag.
        topic_top_vp?.updateAutoScroll(false)
    }

    /**
     * The self-assignment runs the delegate, which restores the auto-scroll that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        this.isVisibleToUser = isVisibleToUser
        // Acts only while visible and when PizzaRepo's scene index is 0. The first resume sends
        // the display statistic. Later resumes clear the cursor and reload the first page on the
        // main thread.
        if (isVisible && PizzaRepo.getSceneIndex() == 0) {
            if (!displayStatisticSent.get()) {
                sendDisplayStatistic()
                displayStatisticSent.set(true)
            } else {
                launchOnMain {
                    pageId = null
                    loadDiscovery(true)
                }
            }
        }
        KeyboardUtils2.hideSoftInput(activity)
        // A queued action runs after the statistics and reload handling, then is dropped so it
        // can't run twice.
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * Updates the flag first so the pager reacts even before data exists. With an empty list it
     * returns before any statistics.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (discoveryList.isEmpty()) {
            return
        }
        // When shown while resumed, it sends the first exposure and the display statistic. It sets
        // the sent flag so the next onResume reloads instead of sending again.
        if (isVisibleToUser && isResumed) {
            logExposure()
            sendDisplayStatistic()
            displayStatisticSent.set(true)
        }
        KeyboardUtils2.hideSoftInput(activity)
    }

    /**
     * Stops auto-scroll now. The delayed refreshTopPager restarts it.
     */
    private fun scrollTopPagerAndLoad(position: Long) {
        topic_top_vp?.updateAutoScroll(false)
        postRestoreDelayed(position)
    }

    private fun postRestoreDelayed(position: Long) {
        // The argument is a delay in milliseconds for postDelayed, after which the pager and
        // visible rows are refreshed.
        rv_topic_list?.postDelayed({ refreshTopPager() }, position)
    }

    /**
     * Sets loadType for the observer, then sends the cursor only when appending. Focus images are
     * also requested again with every page, including load-more pages.
     */
    internal fun loadDiscovery(isFirstLoad: Boolean) {
        loadType = if (isFirstLoad) 0 else 1
        viewController.getDiscoveryListWithFeed(if (isFirstLoad) null else pageId)
        viewController.loadFocusImages()
    }

    /**
     * The pager receives data only when images exist. observeFeeds later calls
     * notifyDataSetChanged, so the header binds again once banners arrive.
     */
    internal fun bindOnHeaderItem(headerView: View) {
        Logger2.debug(DiscoveryFragment::class.java, "bindOnHeaderItem, ${focusImages.size}")
        mView = headerView
        if (focusImages.isNotEmpty()) {
            headerView.topic_top_vp?.setDataList(focusImages, headerView.topic_top_indicator, isVisibleToUser, this)
        }
    }

    /**
     * Shows the placeholder colour until the feed's thumbnail loads.
     */
    internal fun loadFeedCover(view: ImageView, it: Feed) {
        val drawable = AndroidUtils.getColorDrawable(AppContext.sharedInstance, R.color.gingerbreadPlaceholder)
        view.loadWithDrawable(it.getThumbnailUrl(), drawable)
    }

    /**
     * Runs only while attached to an activity and when the scene index is 0. It passes the current
     * exposed set so the helper can tell which visible blocks were already reported.
     */
    internal fun logVisibleExposure(manager: LinearLayoutManager) {
        runSafe {
            activity?.let {
                if (PizzaRepo.getSceneIndex() == 0) {
                    val exposed = exposedItems
                    BlockStatisticHelper.statisticVisibleBlocks(it, manager, 1, discoveryList as MutableList<DiscoveryDTO>, exposed) { _, _, _ -> }
                    exposedItems = exposed
                }
            }
        }
    }

    /**
     * Every tap is reported first.
     */
    override fun onItemClick(item: FocusImage, index: Int) {
        context?.let { validContext ->
            PingbackReporter.reportBannerClick(index)

            // A link of type "1" whose text requests login_type=1 opens only after PizzaRepo's
            // login-or-renew callback. The return stops it from also opening right away.
            if (item.linkType == "1"
                    && item.linkText?.contains("login_type=1") == true) {
                PizzaRepo.loginOrRenew(validContext) {
                    AppLinkActivity.openInner(validContext, item.linkType, item.linkText,
                            SourceInfo("discover_home", "banner_bloc", "banner_click"))
                }
                return
            }

            AppLinkActivity.openInner(validContext, item.linkType, item.linkText,
                    SourceInfo("discover_home", "banner_bloc", "banner_click"))
        }
    }

    /**
     * Fills the row header with the title, icon and formatted count, then sets up the works strip.
     */
    private fun bindTopicItem(itemView: View, topic: Topic, feedList: List<Feed>?, displayCount: Long) {
        itemView.tv_topic.text = topic.title
        itemView.tv_topic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_topic_detail, 0, 0, 0)
        itemView.tv_piece_of_works.text = displayCount.formatCount()

        // A row gets works only when the count is non-zero and feeds exist. Otherwise the row
        // gets an empty adapter, as in bindSceneItem.
        if (displayCount != 0L && !feedList.isNullOrEmpty()) {
            // The feeds are copied so the row adapter keeps its own list, separate from
            // entity.feedList.
            val feeds: ArrayList<Feed> = arrayListOf()
            feeds.addAll(feedList!!)
            if (itemView.tag == null) {
                val rowAdapter = SeeMoreRecyclerViewAdapter<Feed, Topic>(R.layout.item_discovery_piece_of_works, feeds, topic,
                    FeedItemBinder2(topic, this, itemView, topic.id ?: 0L, feeds, topic)::bindItem,
                    { more: Any? -> more?.let(TopicMoreAction(this, itemView, topic.id ?: 0L, null, topic)) })

                itemView.rv_works_in_topic.apply {
                    layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                    adapter = rowAdapter
                }
            } else if (itemView.tag is SeeMoreRecyclerViewAdapter<*, *>) {
                (itemView.tag as SeeMoreRecyclerViewAdapter<Feed, Topic>).setData(feeds, topic)
            } else {
                Logger2.error(topic.javaClass, "bindOnCommonItem ----- topic row adapter error!!!!")
            }
        } else {
            // Swaps in an empty adapter with no-op callbacks, so a recycled row doesn't keep
            // showing another entity's works.
            val feeds: ArrayList<Feed> = arrayListOf()
            val rowAdapter = SeeMoreRecyclerViewAdapter(R.layout.item_discovery_piece_of_works, feeds, topic,
                { _: View, _: Feed, _: Int, _: List<Feed>, _: Any -> }, { _: Any? -> })
            itemView.rv_works_in_topic.apply {
                layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                adapter = rowAdapter
            }
        }
        // The bar's listener is replaced on every bind, so it always points at the current topic.
        itemView.cl_topic_bar.setOnClickListener(TopicMoreClickListener(this, topic))
    }

    /**
     * Same flow as bindTopicItem. Only the icon, the binder and the more-handler classes differ
     * for scenes.
     */
    private fun bindSceneItem(itemView: View, scene: Scene, feedList: List<Feed>?, displayCount: Long) {
        itemView.tv_topic.text = scene.title
        itemView.tv_topic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_scene_ref, 0, 0, 0)
        itemView.tv_piece_of_works.text = displayCount.formatCount()
        if (displayCount != 0L && !feedList.isNullOrEmpty()) {
            val feeds: ArrayList<Feed> = arrayListOf()
            feeds.addAll(feedList!!)
            if (itemView.tag == null) {
                val rowAdapter = SeeMoreRecyclerViewAdapter(R.layout.item_discovery_piece_of_works, feeds, scene,
                    FeedItemBinder(scene, this, itemView, scene.id ?: 0L, feeds, scene),
                    { more: Any? -> more?.let(TopicClickHandler(this, itemView, scene.id ?: 0L, feeds, scene)) })

                itemView.rv_works_in_topic.apply {
                    layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                    adapter = rowAdapter
                }
            } else if (itemView.tag is SeeMoreRecyclerViewAdapter<*, *>) {
                (itemView.tag as SeeMoreRecyclerViewAdapter<Feed, Scene>).setData(feeds, scene)
            } else {
                Logger2.error(scene.javaClass, "bindOnCommonItem ----- scene row adapter error!!!!")
            }
        } else {
            val feeds: ArrayList<Feed> = arrayListOf()
            val rowAdapter = SeeMoreRecyclerViewAdapter(R.layout.item_discovery_piece_of_works, feeds, scene,
                { _: View, _: Feed, _: Int, _: List<Feed>, _: Any -> }, { _: Any? -> })
            itemView.rv_works_in_topic.apply {
                layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                adapter = rowAdapter
            }
        }
        itemView.cl_topic_bar.setOnClickListener(MoreButtonClickListener(this, scene))
    }

    /**
     * Same flow as bindTopicItem, with audio's name, icon and handler classes. The id is passed
     * without a null fallback.
     */
    private fun bindAudioItem(itemView: View, audio: Audio, feedList: List<Feed>?, displayCount: Long) {
        itemView.tv_topic.text = audio.name
        itemView.tv_topic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_music_ref, 0, 0, 0)
        itemView.tv_piece_of_works.text = displayCount.formatCount()

        if (displayCount != 0L && !feedList.isNullOrEmpty()) {
            val feeds: ArrayList<Feed> = ArrayList()
            feeds.addAll(feedList!!)
            if (itemView.tag == null) {
                val rowAdapter = SeeMoreRecyclerViewAdapter(R.layout.item_discovery_piece_of_works, feeds, audio,
                    BindFeedItemAction(audio, this, itemView, audio.id, feeds, audio),
                    { more: Any? -> more?.let(MoreClickAction(this, itemView, audio.id, feeds, audio)) })

                itemView.rv_works_in_topic.apply {
                    layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                    adapter = rowAdapter
                }
            } else if (itemView.tag is SeeMoreRecyclerViewAdapter<*, *>) {
                (itemView.tag as SeeMoreRecyclerViewAdapter<Feed, Audio>).setData(feeds, audio)
            } else {
                Logger2.error(audio.javaClass, "bindOnCommonItem ----- audio row adapter error!!!!")
            }
        } else {
            val feeds: ArrayList<Feed> = arrayListOf()
            val rowAdapter = SeeMoreRecyclerViewAdapter(R.layout.item_discovery_piece_of_works, feeds, audio,
                { _: View, _: Feed, _: Int, _: List<Feed>, _: Any -> }, { _: Any? -> })
            itemView.rv_works_in_topic.apply {
                layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                adapter = rowAdapter
            }
        }
        itemView.cl_topic_bar.setOnClickListener(AudioMoreClickListener(this, audio))
    }

    /**
     * Same flow as bindAudioItem, using the sticker's name, icon and handler classes.
     */
    private fun bindStickerItem(itemView: View, sticker: Sticker, feedList: List<Feed>?, displayCount: Long) {
        itemView.tv_topic.text = sticker.name
        itemView.tv_topic.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sticker_ref, 0, 0, 0)
        itemView.tv_piece_of_works.text = displayCount.formatCount()

        if (displayCount != 0L && !feedList.isNullOrEmpty()) {
            val feeds: ArrayList<Feed> = ArrayList()
            feeds.addAll(feedList!!)
            if (itemView.tag == null) {
                val rowAdapter = SeeMoreRecyclerViewAdapter(R.layout.item_discovery_piece_of_works, feeds, sticker,
                    StickerItemBinder(sticker, this, itemView, sticker.id, feeds, sticker),
                    { more: Any? -> more?.let(StickerDetailAction(this, itemView, sticker.id, feeds, sticker)) })

                itemView.rv_works_in_topic.apply {
                    layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                    adapter = rowAdapter
                }
            } else if (itemView.tag is SeeMoreRecyclerViewAdapter<*, *>) {
                (itemView.tag as SeeMoreRecyclerViewAdapter<Feed, Sticker>).setData(feeds, sticker)
            } else {
                Logger2.error(sticker.javaClass, "bindOnCommonItem ----- audio row adapter error!!!!")
            }
        } else {
            val feeds: ArrayList<Feed> = arrayListOf()
            val rowAdapter = SeeMoreRecyclerViewAdapter(R.layout.item_discovery_piece_of_works, feeds, sticker,
                { _: View, _: Feed, _: Int, _: List<Feed>, _: Any -> }, { _: Any? -> })
            itemView.rv_works_in_topic.apply {
                layoutManager = LinearLayoutManager(this@DiscoveryFragment.context).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
                adapter = rowAdapter
            }
        }
        itemView.cl_topic_bar.setOnClickListener(StickerMoreClickListener(this, sticker))
    }

    /**
     * Picks the binder by entityType, and only when entityInfo has the matching class (1 Topic, 2
     * Scene, 3 Audio, 4 Sticker). A mismatch, null info or unknown type leaves the recycled row
     * showing whatever it last held.
     */
    internal fun bindDiscoveryItem(itemView: View, entity: DiscoveryDTO?, position: Int) {
        if (entity == null) {
            return
        }
        when (entity.entityType) {
            1 -> {
                entity.entityInfo?.let {
                    if (it is Topic) {
                        bindTopicItem(itemView, it, entity.feedList, entity.referCount)
                    }
                }
            }
            2 -> {
                entity.entityInfo?.let {
                    if (it is Scene) {
                        bindSceneItem(itemView, it, entity.feedList, entity.referCount)
                    }
                }
            }
            3 -> {
                entity.entityInfo?.let {
                    if (it is Audio) {
                        bindAudioItem(itemView, it, entity.feedList, entity.referCount)
                    }
                }
            }
            4 -> {
                entity.entityInfo?.let {
                    if (it is Sticker) {
                        bindStickerItem(itemView, it, entity.feedList, entity.referCount)
                    }
                }
            }
            else -> {
                //NOP
            }
        }
    }

    /**
     * A null or empty banner list is ignored, so earlier banners stay. A non-empty list replaces
     * them and refreshes the whole adapter so the header binds again.
     */
    private fun observeFeeds() {
        viewController.focusImages.observe(this, Observer { resource ->
            val images = resource?.data
            if (images == null || images.isEmpty()) {
                return@Observer
            }
            focusImages.clear()
            focusImages.addAll(images)
            discoveryAdapter?.notifyDataSetChanged()
        })
    }

    companion object
}
