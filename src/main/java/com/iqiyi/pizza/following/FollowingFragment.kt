/*
 * Hosts a two-tab following screen, with a following tab and a subscription tab, in a ViewPager
 * with custom tab labels and a find-friends button. Tab clicks and page swipes both go through
 * selectTab, which restyles the labels, reports page statistics and keeps the pager in step. The
 * view model must be handed in through newInstance, because the pager adapter and the album page
 * observer are only set up when it is present.
 */
package com.iqiyi.pizza.following

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.Guideline
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.friend.FindFriendsActivity
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.ext.requireView

class FollowingFragment :
        Fragment(),
        ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Created in setupPager only when a view model is set, and null until then.
     */
    private var pagerAdapter: FollowingPagerAdapter? = null

    private var viewModel: MainViewModel? = null

    /**
     * Index of the tab last styled by selectTab. The value -1 means none, so the first selectTab
     * call always restyles.
     */
    private var selectedTab: Int = -1
    /**
     * Lets the display-block report run only once per fragment instance.
     */
    private var firstShow = true

    private fun setupPager() {
        val stringIds = ArrayList<String>()
        stringIds.add(resources.getString(R.string.following_title))
        stringIds.add(resources.getString(R.string.subscription_title))
        // Without a view model no adapter is created and the pager stays empty.
        viewModel?.let {
            pagerAdapter = FollowingPagerAdapter(childFragmentManager, it, stringIds, 22.dpToPxInt(), 18.dpToPxInt())
            val pager = requireView().findViewById<ViewPager>(ViewIds.vp_following)
            pager.adapter = pagerAdapter
        }
    }

    private fun observeViewModel() {
        // The observer uses this fragment as its lifecycle owner and is removed again in
        // onDestroyView.
        viewModel?.let { model ->
            model.albumPage?.observe(this@FollowingFragment, TabSelectObserver(this@FollowingFragment))
        }
    }

    private fun setupListeners() {
        // Both labels stay activated. The selected one is marked by text size and weight in
        // selectTab instead.
        requireView().findViewById<TextView>(ViewIds.tv_tab_dynamic).isActivated = true
        requireView().findViewById<TextView>(ViewIds.tv_tab_subscribe).isActivated = true
        requireView().findViewById<TextView>(ViewIds.tv_tab_dynamic).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_tab_subscribe).setOnClickListener(this)
        requireView().findViewById<ViewPager>(ViewIds.vp_following).addOnPageChangeListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_address).setOnClickListener(this)
    }

    private fun selectTab(index: Int) {
        // Called on every selection, including repeats of the current tab, because it runs before
        // the early return.
        PizzaManager.setRetryCount(index)
        if (index == selectedTab) {
            return
        }
        // The selected label is drawn at 18sp bold and the other at 16sp normal, and the page
        // statistic for the new tab is reported.
        if (index == 0) {
            PageStatisticReporter.reportFollowHome()
            requireView().findViewById<TextView>(ViewIds.tv_tab_dynamic).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            requireView().findViewById<TextView>(ViewIds.tv_tab_dynamic).typeface = Typeface.DEFAULT_BOLD

            requireView().findViewById<TextView>(ViewIds.tv_tab_subscribe).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            requireView().findViewById<TextView>(ViewIds.tv_tab_subscribe).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            PageStatisticReporter.reportSubscribeHome()
            requireView().findViewById<TextView>(ViewIds.tv_tab_dynamic).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            requireView().findViewById<TextView>(ViewIds.tv_tab_dynamic).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            requireView().findViewById<TextView>(ViewIds.tv_tab_subscribe).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            requireView().findViewById<TextView>(ViewIds.tv_tab_subscribe).typeface = Typeface.DEFAULT_BOLD
        }
        // selectedTab is set before the pager moves. So when setCurrentItem triggers
        // onPageSelected, selectTab gets the same index and returns at once instead of restyling
        // and reporting again.
        selectedTab = index
        val pager = requireView().findViewById<ViewPager>(ViewIds.vp_following)
        // Skipped when the change came from a swipe, since the pager is already on that page.
        if (pager.currentItem != index) {
            pager.setCurrentItem(index, true)
        }
    }

    private fun trackFirstShow() {
        if (firstShow) {
            DisplayBlockReporter.reportFollowHome()
            firstShow = false
        }
    }

    fun resetToFirstTab() {
        // Jumps without animation and does nothing when there is no view. If the page changes,
        // onPageSelected then restyles the first tab.
        view?.findViewById<ViewPager?>(ViewIds.vp_following)?.run { this.setCurrentItem(0, false) }
    }

    // Life cycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_following, container, false)
        // The top guideline sits 44dp below the status bar. The tab labels and the find-friends
        // icon are padded down by the status bar height so they clear it.
        val statusBarHeight = (AndroidUtils.getStatusBarHeight(AppContext.sharedInstance))
        view.findViewById<Guideline>(ViewIds.guideline_top).setGuidelineBegin(44.dpToPxInt() + statusBarHeight)
        view.findViewById<TextView>(ViewIds.tv_tab_dynamic).setPaddingRelative(15.dpToPxInt(), statusBarHeight, 15.dpToPxInt(), 0)
        view.findViewById<TextView>(ViewIds.tv_tab_subscribe).setPaddingRelative(15.dpToPxInt(), statusBarHeight, 15.dpToPxInt(), 0)
        view.findViewById<ImageView>(ViewIds.iv_address).setPaddingRelative(0, statusBarHeight, 8.dpToPxInt(), 0)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only while a context is attached. selectTab(0) always restyles here, because
        // selectedTab is -1 after creation or onDestroyView.
        context?.run {
            setupListeners()
            setupPager()
            selectTab(0)
            observeViewModel()
        }
    }

    override fun onResume() {
        super.onResume()
        // The privacy dialog is launched on each resume while the policy is not agreed and this
        // fragment is the visible page.
        if (!PrefSettings.PRIVACY_POLICY_AGREED && userVisibleHint) {
            PrivacyDialogActivity.launch(context!!)
        }
        // userVisibleHint defaults to true, so isVisible is also required. The follow-home
        // statistic is reported only when the first tab is selected.
        if (userVisibleHint && isVisible) {
            trackFirstShow()
            if (selectedTab == 0) PageStatisticReporter.reportFollowHome()
        }
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // The pager page is told about visibility only while the view exists.
        view?.findViewById<ViewPager>(ViewIds.vp_following)?.let { pagerAdapter?.setPageVisible(visible, it.currentItem) }
        // Does the same reporting as onResume, for visibility changes that arrive without a
        // resume.
        if (visible) {
            trackFirstShow()
            if (selectedTab == 0) PageStatisticReporter.reportFollowHome()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        selectTab(position)
    }

    override fun onClick(v: View?) {
        v?.apply {
            when (v.id) {
                R.id.tv_tab_dynamic -> {
                    // The current page is read before selectTab changes it, so the pingback names
                    // the page the tap came from.
                    PingbackReporter.reportFollowTitle(rSeat = "follow_tab", currentPage = if (selectedTab == 0) "follow_home" else "subscribe_home")
                    selectTab(0)
                }

                R.id.tv_tab_subscribe -> {
                    PingbackReporter.reportFollowTitle(rSeat = "subscribe_tab", currentPage = if (selectedTab == 0) "follow_home" else "subscribe_home")
                    selectTab(1)
                }

                R.id.iv_address -> {
                    PingbackReporter.reportFollowTitle(rSeat = "find_friend", currentPage = if (selectedTab == 0) "follow_home" else "subscribe_home")
                    this@FollowingFragment.context?.apply {
                        val intent = Intent(this, FindFriendsActivity::class.java)
                        if (this !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel?.albumPage?.removeObservers(this)
        // Reset so that the next onViewCreated restyles the tabs of the new view.
        selectedTab = -1
    }

    companion object Factory {
        /**
         * The view model is only assigned here, and setupPager and observeViewModel do nothing
         * without it.
         */
        fun newInstance(viewModel: MainViewModel) = FollowingFragment().apply { this.viewModel = viewModel }

        /**
         * These accessors are used by TabSelectObserver to read the selected tab and the pager
         * adapter.
         */
        fun getSelectedTab(fragment: FollowingFragment) = fragment.selectedTab

        fun getPagerAdapter(fragment: FollowingFragment) = fragment.pagerAdapter
    }
}
