/*
 * Hosts the home screen: a ViewPager whose pages are indexed 0 to 3, under a top bar with album
 * and recommend tabs, a search icon, a message entrance and a badge. Tab clicks, swipes and
 * outside calls all lead into setCurrentPage. It restyles the bar, posts bus events, tells
 * MainViewModel the active home tab and moves the pager if needed; the onPageSelected call that
 * follows re-enters it and returns early. The last non-zero page is saved in
 * PrefSettings.HOME_INDEX and restored in onViewCreated, while pendingAction holds work deferred
 * until the fragment is both shown and user-visible.
 */
package com.iqiyi.pizza.home

import android.arch.lifecycle.ViewModelProviders
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.Guideline
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.app.event.SingleTagItem
import com.iqiyi.pizza.app.event.TagOnlyItem
import com.iqiyi.pizza.app.event.TagOnlyItemAlt
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.setBadgeCount
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseDetailFragment(), View.OnClickListener, ViewPager.OnPageChangeListener,
        TabChangeListener, EventSubscriber, PizzaManager.LoginObserver {

    internal val homeViewModel by lazy(LazyHomeViewModel(this))
    internal val homeViewController by lazy(LazyHomeViewController(this))
    private val mainViewController by lazy(LazyTabViewController(this))

    internal var pagerAdapter: HomePagerAdapter? = null
    internal var mainViewModel: MainViewModel? = null
    private var feedController: RecommendPlayerViewController? = null
    /**
     * Work to run once the fragment is next both visible and user-visible; onResume,
     * onHiddenChanged and setUserVisibleHint each invoke it under that condition and then clear
     * it, so it runs at most once.
     */
    internal var pendingAction: (() -> Unit)? = null
    internal var visibleFlag = false

    /**
     * Index of the page setCurrentPage last applied; it is -1 until the first call, so that call
     * never matches the current page and returns early.
     */
    internal var currentPage = -1

    /**
     * Pixel distance over which selectTab fades the top bar from full to zero alpha; any larger
     * value counts as fully hidden.
     */
    private val fadeThreshold = 16.dpToPxInt()
    /**
     * Largest downward slide, in pixels, given to the top bar items when they are fully faded.
     */
    private val translationDistance = 50.dpToPxInt()

    companion object {
        /**
         * 创建HomeFragment实例
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onError() {

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)
        // The top guideline and the top padding of each bar item are offset by the status bar
        // height, so the 44dp bar sits just below the status bar.
        val statusBarHeight = AndroidUtils.getStatusBarHeight(AppContext.sharedInstance)
        rootView.findViewById<Guideline>(ViewIds.guideline_top).setGuidelineBegin(statusBarHeight + 44.dpToPxInt())
        rootView.findViewById<ImageView>(ViewIds.iv_search).setPaddingRelative(4.dpToPxInt(), statusBarHeight, 0, 0)
        rootView.findViewById<TextView>(ViewIds.tv_tab_album).setPaddingRelative(15.dpToPxInt(), statusBarHeight, 15.dpToPxInt(), 0)
        rootView.findViewById<TextView>(ViewIds.tv_tab_recommend).setPaddingRelative(15.dpToPxInt(), statusBarHeight, 15.dpToPxInt(), 0)
        rootView.findViewById<ImageView>(ViewIds.iv_message_entrance).setPadding(0, statusBarHeight, 4.dpToPxInt(), 0)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the deferred action here keeps work queued for this view from running against a
        // later one.
        pendingAction = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.debug(HomeFragment::class.java, "onHiddenChanged $isVisible $userVisibleHint")
        // Tells the adapter whether the page at currentPage is now shown; currentPage is -1 if no
        // page has been applied yet.
        pagerAdapter?.setFragmentVisible(currentPage, !hidden)
        if (isVisible && userVisibleHint) {
            pendingAction?.invoke()
            pendingAction = null
            DisplayBlockReporter.reportHomepageTitle(getPageName())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MainViewModel comes from the activity's ViewModel store, so this fragment shares the
        // instance with other fragments of the same activity, and the player controller is fetched
        // from it.
        activity?.also {
            mainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
            feedController = mainViewModel!!.getController(RecommendPlayerViewController::class.java)
        }

        PizzaManager.addObserver(this)

        view.findViewById<TextView>(ViewIds.tv_tab_recommend).setOnClickListener(this)
        view.findViewById<TextView>(ViewIds.tv_tab_album).setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.iv_search).setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.iv_message_entrance).setOnClickListener(this)
        view.findViewById<ViewPager>(ViewIds.vp_home).addOnPageChangeListener(this)
        pagerAdapter = HomePagerAdapter(childFragmentManager, mainViewModel!!, homeViewModel, this)
        view.findViewById<ViewPager>(ViewIds.vp_home).adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive, enough for indices 0 to 3
        // to stay attached at the same time.
        view.findViewById<ViewPager>(ViewIds.vp_home).offscreenPageLimit = 3

        // Restores the saved page, but a saved value below 1 opens page 2; onPageSelected never
        // saves 0, so page 0 is not restored this way.
        view.findViewById<ViewPager>(ViewIds.vp_home).currentItem = if (PrefSettings.HOME_INDEX < 1) {
            2
        } else {
            PrefSettings.HOME_INDEX
        }
        // Syncs the bar styling and currentPage with the page the pager now shows.
        setCurrentPage(view.findViewById<ViewPager>(ViewIds.vp_home).currentItem)
        observeViewModels()
    }

    private fun observeViewModels() {
        // Each observer is bound to this fragment's lifecycle and receives the fragment, so it
        // stops getting updates once the fragment is destroyed.
        mainViewModel?.feedIndex?.observe(this, UnreadCountObserver(this))

        homeViewController.drawableLiveData.observe(this, AdvertDrawableObserver(this))

        mainViewModel?.albumTrigger?.observe(this, MessagePointObserver(this))

        mainViewController?.actionEvent?.observe(this, ShowFlagObserver(this))
        mainViewController?.exportStatus?.observe(this, MessageCountObserver(this))
        mainViewController?.userActionEvent?.observe(this, LoadOnEmptyObserver(this))

        feedController?.feedIdLiveData?.observe(this, UidObserver(this))
        feedController?.requestTracker?.observe(this, SwitchToTabObserver(this))

        // The follow list is reloaded only for a valid login; onLogin repeats the same check when
        // the user logs in later.
        if (PizzaManager.hasValidLogin()) {
            mainViewModel?.reloadFollowList()
        }
    }

    /**
     * Treats index as a distance: it is clamped to fadeThreshold and turned into a ratio. With
     * fadeThreshold at 48 px and index 24, the ratio is 0.5, so every bar item gets alpha 0.5 and
     * moves down half of translationDistance.
     */
    override fun selectTab(index: Int) {
        val tabHidePercentage = if (index > fadeThreshold) fadeThreshold else index
        val alphaPercentage = tabHidePercentage.toFloat() / fadeThreshold.toFloat()
        view?.also {
            it.findViewById<TextView>(ViewIds.tv_tab_album).also {
                it.alpha = 1f - alphaPercentage
                it.translationY = alphaPercentage * translationDistance
            }
            it.findViewById<TextView>(ViewIds.tv_tab_recommend).also {
                it.alpha = 1f - alphaPercentage
                it.translationY = alphaPercentage * translationDistance
            }
            it.findViewById<ImageView>(ViewIds.iv_search).also {
                it.alpha = 1f - alphaPercentage
                it.translationY = alphaPercentage * translationDistance
            }
            it.findViewById<ImageView>(ViewIds.iv_message_entrance).also {
                it.alpha = 1f - alphaPercentage
                it.translationY = alphaPercentage * translationDistance
            }
            it.findViewById<TextView>(ViewIds.tv_message_point).also {
                it.alpha = 1f - alphaPercentage
                it.translationY = alphaPercentage * translationDistance
            }
            // Clicks are turned off only when the bar is fully faded and turned back on only at a
            // ratio of zero or below. Ratios strictly between keep the previous enabled state, and
            // the badge's enabled state is never changed.
            if (alphaPercentage >= 1) {
                it.findViewById<TextView>(ViewIds.tv_tab_album).isEnabled = false
                it.findViewById<TextView>(ViewIds.tv_tab_recommend).isEnabled = false
                it.findViewById<ImageView>(ViewIds.iv_search).isEnabled = false
                it.findViewById<ImageView>(ViewIds.iv_message_entrance).isEnabled = false
            } else if (alphaPercentage <= 0) {
                it.findViewById<TextView>(ViewIds.tv_tab_album).isEnabled = true
                it.findViewById<TextView>(ViewIds.tv_tab_recommend).isEnabled = true
                it.findViewById<ImageView>(ViewIds.iv_search).isEnabled = true
                it.findViewById<ImageView>(ViewIds.iv_message_entrance).isEnabled = true
            }
        }
    }

    /**
     * Tab and search taps go through setCurrentPage, which also moves the pager.
     */
    override fun onClick(view: View?) {
        view?.also {
            when (it.id) {
                R.id.tv_tab_album -> {
                    StatisticsReporter.submitClickStatistic(
                            createClickStatistic(getPageName(), "album_tab")
                    )
                    DisplayBlockReporter.reportHomepageTitle("homepage_alb")
                    setCurrentPage(1)
                }
                R.id.tv_tab_recommend -> {
                    StatisticsReporter.submitClickStatistic(
                            createClickStatistic(getPageName(), "rec_tab")
                    )
                    setCurrentPage(2)
                }
                // Unlike the two tabs, the search tap switches pages first and reports the click
                // under the fixed page name homepage.
                R.id.iv_search -> {
                    setCurrentPage(0)
                    StatisticsReporter.submitClickStatistic(
                            createClickStatistic("homepage", "tag_homebtn")
                    )
                }
                // Opening messages is wrapped in loginOrRenew with an OpenMessageAction, and
                // nothing happens if the fragment has no context.
                R.id.iv_message_entrance -> {
                    val context = context
                    if (context != null) {
                        PizzaManager.loginOrRenew(context, OpenMessageAction(context, this@HomeFragment))
                    }
                }
            }
        }
    }

    /**
     * Runs for swipes and programmatic moves alike. Page 0 is never written to HOME_INDEX, so a
     * later restore or TagOnlyItem event returns to the last non-zero page.
     */
    override fun onPageSelected(position: Int) {
        setCurrentPage(position)
        if(position != 0) {
            PrefSettings.HOME_INDEX = position
        }
        // The screen is kept on for every page except page 0.
        activity?.also {
            if (position == 0) {
                it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
        // On page 3, the uid of the feed the player currently shows is passed to the adapter's
        // profile page. runCatching absorbs any failure in that lookup, such as a position outside
        // feeds, and the profile is then left unchanged.
        runCatching {
            var feed: Feed? = null
            if (position == 3) {
                feedController?.also {
                    feed = it.feeds[it.currentPosition.vPosition]
                }
            }
            feed?.also {
                it.uid?.also {
                    pagerAdapter?.updateProfileUser(it)
                }
            }
        }
        updateStatusBarStyle()
    }

    /**
     * Keyed off the pager's current item rather than currentPage: page 2 passes false as the
     * second flag and every other page passes true.
     */
    fun updateStatusBarStyle() {
        activity?.also {
            if (view?.findViewById<ViewPager>(ViewIds.vp_home)?.currentItem == 2) {
                StatusBarHelper.setStatusBarMode(it, false, true)
            } else {
                StatusBarHelper.setStatusBarMode(it, true, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug(HomeFragment::class.java, "onResume $isVisible $userVisibleHint")
        if (isVisible && userVisibleHint) {
            pendingAction?.invoke()
            pendingAction = null
        }
        // Unlike onHiddenChanged and setUserVisibleHint, the title report here needs only the
        // user-visible hint.
        if (userVisibleHint) {
            DisplayBlockReporter.reportHomepageTitle(getPageName())
        }
        // The export flow is started on every resume, but only with a valid login.
        if (PizzaManager.hasValidLogin()) {
            mainViewController?.startExportFlow()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger2.debug(HomeFragment::class.java, "setUserVisibleHint $isVisible $userVisibleHint")
        pagerAdapter?.setFragmentVisible(currentPage, isVisibleToUser)
        if (isVisible && userVisibleHint) {
            pendingAction?.invoke()
            pendingAction = null
            DisplayBlockReporter.reportHomepageTitle(getPageName())
        }

    }

    /**
     * The scene index is first set to the old page, even when the call returns early, and then to
     * the new page at the end. Each branch restyles the top bar and sets MainViewModel's home tab.
     * Bus events are posted on entering page 0 or 3, on entering page 1 from page 0 and on
     * entering page 2 from page 3. Only indices 0 to 3 have a branch; any other value still
     * becomes currentPage and is passed to the pager.
     */
    internal fun setCurrentPage(newPage: Int, smoothScroll: Boolean = true) {
        PizzaManager.setSceneIndex(currentPage)
        if (newPage == currentPage) {
            return
        }
        when (newPage) {
            0 -> {
                setTopBarVisible(false)
                EventBusHelper.post(TagOnlyItemAlt(this@HomeFragment))
                mainViewModel?.setHomeTab(MainViewModel.HomeTab.DISCOVERY)
                feedController?.pageLoader?.trigger()
            }
            1 -> {
                setTopBarVisible(true)
                // Page 1 activates the bar icons and sets the album label to bold 18sp; page 2
                // does the reverse. With no view, this block, including the home tab update, is
                // skipped, but currentPage still changes.
                view?.also {
                    it.findViewById<ImageView>(ViewIds.iv_search).isActivated = true
                    it.findViewById<ImageView>(ViewIds.iv_message_entrance).isActivated = true
                    it.findViewById<TextView>(ViewIds.tv_message_point).isActivated = true

                    it.findViewById<TextView>(ViewIds.tv_tab_recommend).isActivated = true
                    it.findViewById<TextView>(ViewIds.tv_tab_album).isActivated = true
                    mainViewModel?.setHomeTab(MainViewModel.HomeTab.ALBUM)
                    feedController?.pageLoader?.trigger()
                    mainViewController?.showPublishing?.value = true

                    it.findViewById<TextView>(ViewIds.tv_tab_album).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    it.findViewById<TextView>(ViewIds.tv_tab_album).setTypeface(Typeface.DEFAULT_BOLD)

                    it.findViewById<TextView>(ViewIds.tv_tab_recommend).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    it.findViewById<TextView>(ViewIds.tv_tab_recommend).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                    // Posted with this fragment as its tag, so handleDiscoveryBackEvent on this
                    // same instance ignores it.
                    if (currentPage == 0) {
                        EventBusHelper.post(TagOnlyItem(this@HomeFragment))
                    }
                }
            }
            2 -> {
                setTopBarVisible(true)
                view?.also {
                    it.findViewById<ImageView>(ViewIds.iv_search).isActivated = false
                    it.findViewById<ImageView>(ViewIds.iv_message_entrance).isActivated = false
                    it.findViewById<TextView>(ViewIds.tv_message_point).isActivated = false

                    it.findViewById<TextView>(ViewIds.tv_tab_recommend).isActivated = false
                    it.findViewById<TextView>(ViewIds.tv_tab_album).isActivated = false

                    mainViewModel?.setHomeTab(MainViewModel.HomeTab.RECOMMEND)
                    mainViewController?.showPublishing?.value = false

                    it.findViewById<TextView>(ViewIds.tv_tab_album).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    it.findViewById<TextView>(ViewIds.tv_tab_album).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                    it.findViewById<TextView>(ViewIds.tv_tab_recommend).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    it.findViewById<TextView>(ViewIds.tv_tab_recommend).setTypeface(Typeface.DEFAULT_BOLD)


                    if (currentPage == 3) {
                        EventBusHelper.post(SingleTagItem.SingleTagItemA(this@HomeFragment))
                    }
                }
            }
            3 -> {
                setTopBarVisible(false)
                EventBusHelper.post(SingleTagItem.SingleTagItemB(this@HomeFragment))
                mainViewModel?.setHomeTab(MainViewModel.HomeTab.PROFILE)
                feedController?.pageLoader?.trigger()
            }
        }
        // currentPage is updated before the pager moves, so the onPageSelected call that
        // setCurrentItem can trigger finds the page unchanged and returns early instead of
        // repeating the work.
        currentPage = newPage

        if (view?.findViewById<ViewPager>(ViewIds.vp_home)?.currentItem != newPage) {
            view?.findViewById<ViewPager>(ViewIds.vp_home)?.setCurrentItem(newPage, smoothScroll)
        }
        PizzaManager.setSceneIndex(currentPage)
    }

    /**
     * Goes back to the last saved non-zero page when a TagOnlyItem comes from another sender;
     * events tagged with this fragment are ignored. It runs on the main thread because it changes
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleDiscoveryBackEvent(event: TagOnlyItem) {
        if (this != event.tag) {
            setCurrentPage(PrefSettings.HOME_INDEX)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    override fun onLogin() {
        if (PizzaManager.hasValidLogin()) {
            mainViewModel?.reloadFollowList()
        }
    }

    /**
     * Only the badge is hidden on logout; the other bar items are left as they are.
     */
    override fun onLogout() {
        view?.findViewById<TextView>(ViewIds.tv_message_point)?.also {
            it.setVisibleOrGone(false)
        }
    }

    /**
     * Items are hidden with setVisibleOrInvisible, so the bar keeps its layout space. The badge
     * shows only when the bar is shown and homeViewController reports it visible, and only then is
     * its count refreshed from currentIndex.
     */
    private fun setTopBarVisible(show: Boolean) {
        view?.also {
            it.findViewById<TextView>(ViewIds.tv_tab_album).setVisibleOrInvisible(show)
            it.findViewById<TextView>(ViewIds.tv_tab_recommend).setVisibleOrInvisible(show)
            it.findViewById<ImageView>(ViewIds.iv_search).setVisibleOrInvisible(show)
            it.findViewById<ImageView>(ViewIds.iv_message_entrance).setVisibleOrInvisible(show)
            it.findViewById<TextView>(ViewIds.tv_message_point).setVisibleOrInvisible(show && homeViewController.isVisible)

            if (it.findViewById<TextView>(ViewIds.tv_message_point).isVisible()) {

                it.findViewById<TextView>(ViewIds.tv_message_point).setBadgeCount(homeViewController.currentIndex)
            }
        }
    }

    /**
     * Every home title click uses the block homepage_title with the caller's page name and seat;
     * the remaining fields are null or empty.
     */
    private fun createClickStatistic(pageName: String, rSeat: String): ClickStatistic {
        return ClickStatistic(pageName, "homepage_title", rSeat, null, null, "", null)
    }

    /**
     * If the pager exists, page 2 is selected now, with a smooth scroll only when isGPRecommend is
     * true. Otherwise HOME_INDEX is set to 2, so onViewCreated opens page 2 when the view is
     * created.
     */
    fun selectRecommendPage(isGPRecommend: Boolean) {
        if (view?.findViewById<ViewPager>(ViewIds.vp_home) != null) {
            setCurrentPage(2, isGPRecommend)
        } else {
            PrefSettings.HOME_INDEX = 2
        }
    }

    fun refreshPages() {
        pagerAdapter?.reloadRecommend()
    }

    /**
     * Moves the pager directly; onPageSelected then applies the page through setCurrentPage.
     */
    fun selectAlbumPage() {
        view?.findViewById<ViewPager>(ViewIds.vp_home)?.setCurrentItem(1)
    }

    fun setPlayerPosition(position: PlayerPosition) {
        pagerAdapter?.setPlayerPosition(position)
    }

    /**
     * Reads the pager, not currentPage, and returns -1 when there is no view.
     */
    fun getCurrentPageIndex(): Int {
        return view?.findViewById<ViewPager>(ViewIds.vp_home)?.currentItem ?: -1
    }

    /**
     * Only page 1 maps to homepage_alb; every other page, and the case with no view, reports
     * homepage_rec.
     */
    internal fun getPageName(): String {
        return view?.findViewById<ViewPager>(ViewIds.vp_home)?.let {
            if (it.currentItem == 1) {
                "homepage_alb"
            } else {
                "homepage_rec"
            }
        } ?: "homepage_rec"
    }
}
