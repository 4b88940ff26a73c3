/*
 * Hosts the welfare page: it embeds four child fragments that share one WelfareViewController from
 * the activity-scoped WelfareCenterViewModel, and reacts to that controller's LiveData by
 * refreshing data, switching the loading view, showing toasts or opening screens. No network or a
 * failed check-in record locks the collapsing header and hides the background image, and a
 * successful record undoes both. The header and top bar fade from transparent to white over the
 * first third of the scroll range. Page-show statistics are sent on resume or on becoming visible
 * when isTaskTop holds, and every observer is removed in onDestroyView.
 */
package com.iqiyi.pizza.signin

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.GrowingInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.checkPushStatusSwitch
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.getStatusBarHeight
import com.iqiyi.pizza.ext.go2IntentNotification
import com.iqiyi.pizza.ext.isTaskTop
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.statistic.StatisticsForPage
import com.iqiyi.pizza.utils.NetworkUtils
import kotlinx.android.synthetic.main.fragment_welfare.*

class WelfareFragment : Fragment() {

    companion object {
        const val KEY_SOURCE_INFO = "key_source_info"

        @JvmStatic
        fun newInstance(): WelfareFragment = WelfareFragment()
    }

    // True after the notification settings screen was opened from this page, so that onResume can
    // follow up when the user returns. It is cleared in onViewCreated, and in onResume once
    // checkPushStatusSwitch returns false and feedback has been sent.
    private var hasToNotificationSetting: Boolean = false

    // Scoped to the host activity, so every fragment in the same activity gets the same view
    // model. activity!! throws if this is first read before the fragment is attached.
    private val viewModel: WelfareCenterViewModel by lazy {
        ViewModelProviders.of(activity!!).get(WelfareCenterViewModel::class.java)
    }

    // The single controller that is passed to all four child fragments and observed here. Reading
    // it for the first time also creates the view model.
    internal val viewController: WelfareViewController by lazy {
        viewModel.getViewController(WelfareViewController::class.java)
    }

    // Created on first use and then reused, so later calls to addFragment see the same instance
    // and its isAdded check can skip it.
    private val signFragment: SignFragment by lazy {
        SignFragment.newInstance(viewController)
    }

    private val taskFragment: TaskFragment by lazy {
        TaskFragment.newInstance(viewController)
    }

    private val coinWalletFragment: CoinWalletFragment by lazy {
        CoinWalletFragment.newInstance(viewController)
    }

    private val lotteryRecordFragment: LotteryRecordFragment by lazy {
        LotteryRecordFragment.newInstance(viewController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welfare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Retry requests all four data sets only when the network is available; otherwise it
        // returns false without sending any request.
        lv_welfare.setLoadingListener(object : LoadingView.LoadingListener {
            override fun retryLoad(): Boolean {
                return if (NetworkUtils.isNetworkAvailable(context)) {
                    viewController.getCheckInRecord()
                    viewController.getCoinInfo()
                    viewController.getTaskInfo()
                    viewController.getLotteryRecord()
                    true
                } else {
                    false
                }
            }
        })
        // Discards any settings visit recorded before this view was created.
        hasToNotificationSetting = false
        abl_welfare_header
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

                // verticalOffset is 0 when the header is fully expanded and grows negative as it
                // collapses. With totalScrollRange 300 the third is 100: offset 0 gives
                // transparent, -40 gives alpha 0.4, which is white at 102 of 255, and -100 or
                // beyond gives opaque white.
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    val totalScrollRange = appBarLayout.totalScrollRange
                    // This is integer division. When the range is below 3 it yields 0, and then
                    // any nonzero offset takes the opaque branch, so the else branch never divides
                    // by zero.
                    val headerHeightThird = totalScrollRange / 3
                    when {
                        verticalOffset == 0 -> {
                            appBarLayout.background = context?.color(R.color.transparent)?.let {
                                ColorDrawable(it)
                            }
                            cl_welfare.background = context?.color(R.color.transparent)?.let {
                                ColorDrawable(it)
                            }
                        }
                        Math.abs(verticalOffset) >= headerHeightThird -> {
                            appBarLayout.background = context?.color(R.color.white)?.let {
                                ColorDrawable(it)
                            }
                            cl_welfare.background = context?.color(R.color.white)?.let {
                                ColorDrawable(it)
                            }
                        }
                        else -> {
                            val alpha = Math.abs(verticalOffset).toFloat() / headerHeightThird
                            appBarLayout.background = context?.color(R.color.white)?.let {
                                ColorDrawable(it)
                            }
                            // alpha lies between 0 and 1 here and is scaled to 0..255. A new
                            // drawable is built on every callback, so an earlier alpha value never
                            // carries over.
                            appBarLayout.background.alpha = (alpha * 255).toInt()

                            cl_welfare.background = context?.color(R.color.white)?.let {
                                ColorDrawable(it)
                            }
                            cl_welfare.background.alpha = (alpha * 255).toInt()
                        }
                    }
                }
            })
    }
    
    override fun onResume() {
        super.onResume()
        // A page show is counted only when the fragment is both shown and marked visible to the
        // user.
        if (isVisible && userVisibleHint) {
            activity?.let {
                if (isTaskTop(it)) {
                    //内页从后台切到前台，统计
                    sendBonusPageStatistic()
                }
            }
        }

        // On return from notification settings, feedback is sent and the flag cleared only if
        // checkPushStatusSwitch now returns false. If it still returns true, the flag stays set
        // and is checked again on the next resume.
        if (hasToNotificationSetting) {
            // 当在内页打开过消息设置时
            activity?.let {
                if (!it.checkPushStatusSwitch()) {
                    viewController.sendOpenPushFeedback()
                    hasToNotificationSetting = false
                }
            }
        }
    }

    // 每次fragment可见的时候都要触发
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // This can be called before the fragment is attached. activity is then null, and no
        // statistic is sent.
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) { //当前Fragment是可见的
            activity?.let {
                if (isTaskTop(it)) { //外页（前往奖励页面，从后台到前台），统计
                    sendBonusPageStatistic()
                }
            }
        }
    }

    private fun sendBonusPageStatistic() {
        // The two block statistics are sent only while the sign fragment reports itself visible.
        StatisticsForPage.sendBonusPageShowStatistic(viewController.getSourceInfo())
        if (signFragment.isSignFragmentVisible()) {
            StatisticsForBlock.sendBonusPageBlockStatistic("daily_click")
            StatisticsForBlock.sendBonusPageBlockStatistic("my_coin")
        }
    }

    /**
     * 1. adjust layout margins for the status bar
     * 2. load fragments
     * 3. observe LiveData
     */
    private fun initViews() {
        // Margins are set first, then the children are added with the loading state shown, then
        // the observers are attached. The offline check that follows replaces the loading state
        // with failure.
        adjustLayoutMargins()
        loadFragments()
        observeLiveData()
        if (!NetworkUtils.isNetworkAvailable(context)) {
            lv_welfare.failed()
            setAppBarScrollable(false)
            iv_welfare_bg.setVisible(false)
        }
        tv_my_gift.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                context?.let {
                    val intent = Intent(it, GiftActivity::class.java)
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (it !is Activity)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                }
            }

        })
        tv_gold_record.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                context?.let {
                    val intent = Intent(it, GoldRecordListActivity::class.java)
                    if (it !is Activity)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                }
            }

        })
    }

    private fun adjustLayoutMargins() {
        // Each top margin is a fixed dp amount converted by dip2Pix plus the status bar height.
        // The casts require these exact parent layout types in fragment_welfare, and context!!
        // requires the fragment to be attached.
        tb_title.layoutParams = (tb_title.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
            topMargin = dip2Pix(20) + getStatusBarHeight(context!!)
        }
        ll_growing.layoutParams = (ll_growing.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = dip2Pix(75) + getStatusBarHeight(context!!)
        }
        lv_welfare.layoutParams = (lv_welfare.layoutParams as CoordinatorLayout.LayoutParams).apply {
            topMargin = dip2Pix(75) + getStatusBarHeight(context!!)
        }
        cl_welfare.layoutParams = (cl_welfare.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // This sets a height, not a margin: the top bar spans 72 dp plus the status bar.
            height = dip2Pix(72) + getStatusBarHeight(context!!)
        }
    }

    private fun loadFragments() {
        // Loading is shown before the children are added, and the check-in record observer later
        // switches it to success or failure.
        lv_welfare.loading()
        addFragment(R.id.fl_sign, signFragment)
        addFragment(R.id.fl_task, taskFragment)
        addFragment(R.id.fl_coin, coinWalletFragment)
        addFragment(R.id.fl_lottery_record, lotteryRecordFragment)
    }

    private fun observeLiveData() {
        // Only SUCCESS and ERROR change the UI. Any other status, or a null resource, leaves the
        // current state as it is.
        viewController.checkInRecordLiveData.observe(this, object : Observer<Resource<GrowingInfo>> {

            override fun onChanged(growingInfo: Resource<GrowingInfo>?) {
                when (growingInfo?.status) {
                    Status.SUCCESS -> {
                        lv_welfare.success()
                        setAppBarScrollable(true)
                        iv_welfare_bg.setVisible(true)
                    }
                    Status.ERROR -> {
                        lv_welfare.failed()
                        setAppBarScrollable(false)
                        iv_welfare_bg.setVisible(false)
                    }
                    else -> {
                    }
                }
            }
        })
        // When checkPushStatusSwitch returns true, the settings screen opens and the flag is set
        // so onResume can follow up. Otherwise feedback is sent at once.
        viewController.notificationLiveData.observe(this, object : Observer<Void> {

            override fun onChanged(notification: Void?) {
                if (activity?.checkPushStatusSwitch() == true) {
                    activity?.go2IntentNotification()
                    hasToNotificationSetting = true
                } else {
                    viewController.sendOpenPushFeedback()
                }
            }
        })
        // Both shared singleton observers are registered with this fragment as owner, so removing
        // by owner in onDestroyView detaches them.
        viewController.signLotteryLiveData.observe(this, SignLotteryObserver.getInstance())
        viewController.taskLotteryLiveData.observe(this, TaskLotteryObserver.getInstance())
        viewController.checkInErrLiveData.observe(this, object : Observer<Void> {

            override fun onChanged(err: Void?) {
                context?.toast(getString(R.string.check_in_already_toast))
            }
        })
        // Each selection event triggers a check-in along with refreshes of task and lottery record
        // data.
        viewController.fragmentSelectedLiveData.observe(this, object : Observer<Void> {

            override fun onChanged(event: Void?) {
                viewController.checkIn()
                viewController.getTaskInfo()
                viewController.getLotteryRecord()
            }
        })
        // JackpotObserver receives this fragment, and JackpotImageTarget reaches
        // viewController.picMap through it.
        viewController.jackpotLiveData.observe(this, JackpotObserver(this))
        viewController.notificationOpenResultLiveData.observe(this, object : Observer<Boolean> {

            override fun onChanged(result: Boolean?) {
                // Only an explicit true triggers the refresh; false or null does nothing.
                if (true == result) {
                    viewController.updateTaskInfo()
                    viewController.getCheckInRecord()
                    viewController.getCoinInfo()
                    viewController.getUndoneNumber()
                }
            }
        })
        viewController.pushClickLiveData.observe(this, object : Observer<Void> {

            override fun onChanged(event: Void?) {
                viewController.updateTaskInfo()
                viewController.getCheckInRecord()
                viewController.getCoinInfo()
                viewController.getUndoneNumber()
            }
        })
        viewController.rookieLiveData.observe(this, object : Observer<Resource<Boolean>> {

            override fun onChanged(result: Resource<Boolean>?) {
                // Success with data true shows a success toast and refreshes tasks, the check-in
                // record, coins and the undone count. SUCCESS with any other data does nothing,
                // and ERROR shows a failure toast asking the user to retry later.
                if (Status.SUCCESS == result?.status && true == result.data) {
                    context?.toast("领取成功")
                    viewController.updateTaskInfo()
                    viewController.getCheckInRecord()
                    viewController.getCoinInfo()
                    viewController.getUndoneNumber()
                } else if (Status.ERROR == result?.status) {
                    context?.toast("领取失败，请稍后重试")
                }
            }
        })
    }

    // The observers are bound to the fragment rather than to its view, so they would outlive the
    // view. Removing them here stops a recreated view from adding a second set on top.
    override fun onDestroyView() {
        viewController.checkInRecordLiveData.removeObservers(this)
        viewController.notificationLiveData.removeObservers(this)
        viewController.signLotteryLiveData.removeObservers(this)
        viewController.taskLotteryLiveData.removeObservers(this)
        viewController.checkInErrLiveData.removeObservers(this)
        viewController.fragmentSelectedLiveData.removeObservers(this)
        viewController.jackpotLiveData.removeObservers(this)
        viewController.notificationOpenResultLiveData.removeObservers(this)
        viewController.pushClickLiveData.removeObservers(this)
        viewController.rookieLiveData.removeObservers(this)
        super.onDestroyView()
    }

    // Flag 3 is AppBarLayout SCROLL (1) plus EXIT_UNTIL_COLLAPSED (2). Flag 0 clears both, so the
    // header cannot scroll.
    private fun setAppBarScrollable(scrollable: Boolean) {
        abl_welfare_header.getChildAt(0).apply {
            this.layoutParams = (this.layoutParams as AppBarLayout.LayoutParams).apply {
                scrollFlags = when (scrollable) {
                    true -> 3
                    false -> 0
                }
            }
        }
    }

    private fun addFragment(containerId: Int, fragment: Fragment) {
        // Skips a fragment that is already added, or a container that already holds one, so a
        // recreated view or restored state does not stack duplicates.
        if (fragment.isAdded || childFragmentManager.findFragmentById(containerId) != null) return
        (childFragmentManager.beginTransaction()).apply {
            add(containerId, fragment)
            addToBackStack(null)
        }.commit()
    }
}
