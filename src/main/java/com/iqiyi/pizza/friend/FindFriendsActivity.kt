/*
 * Shows a list of recommended users with follow, unfollow, delete and open-profile actions on each
 * row. onCreate inflates the layout, builds the adapter over the controller's profiles list,
 * attaches observers to the controller's result streams, and then loads the controller's current
 * page. Row binding gives each row listener objects that capture the activity, row view, profile
 * and adapter position. Those listeners reach back through the companion accessors and
 * recommendFriendsViewController. The controller's footerState decides what the null-profile row
 * shows.
 */
package com.iqiyi.pizza.friend

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.base.LoadMoreAdapter2
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.loadCircleWithPlaceholder
import com.iqiyi.pizza.util.setClickableSpan
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_find_friends.*
import kotlinx.android.synthetic.main.item_recommend_friends_common.view.*

/**
 * 推荐好友页面
 */
class FindFriendsActivity : BaseSwipeBackActivity<RecommendFriendsViewModel>() {

    override fun getViewModelClass(): Class<RecommendFriendsViewModel> = RecommendFriendsViewModel::class.java

    internal var pageIndex = 0

    // This is the gate for deletes: DeleteClickListener clears it and DeleteDelayCoroutine sets it
    // back from a coroutine. @Volatile makes each write visible to the next read on any thread.
    @Volatile
    internal var canLoadMore = true

    // Built on first access by calling RecommendViewModelProvider(this), then reused for the rest
    // of the activity's lifetime.
    val recommendFriendsViewController: RecommendFriendsViewController by lazy(RecommendViewModelProvider(this))

    // Assigned in initViews. Reading it through getAdapter before onCreate has run throws
    // UninitializedPropertyAccessException.
    internal lateinit var adapter: LoadMoreAdapter2<UserProfile>

    internal fun getViewModelInstance() = viewModel

    /**
     * 绑定 ViewModel 数据
     */
    private fun observeViewModel() {
        // Each observer uses this activity as its lifecycle owner, so it gets updates only while
        // the activity is started and is removed on destroy.
        recommendFriendsViewController.pageResult.observe(this, UserProfilesObserver(this))
        recommendFriendsViewController.followResult.observe(this, FollowStateObserver(this))
        recommendFriendsViewController.relationResult.observe(this, UnfollowStateObserver(this))
        recommendFriendsViewController.toastMessage.observe(this, ToastMessageObserver(this))
    }

    private fun initViews() {
        StatusBarHelper.setStatusBarMode(this, false, true)
        applyStatusBarMargin(tb_title)
        // Cleared so the toolbar shows no activity label.
        tb_title.title = ""
        // 标题栏
        tb_title.setNavigationOnClickListener { finish() }
        // Rows with a null profile get the loading or empty state from updateEmptyState. Every
        // other row is bound by bindCommonItem with its adapter position.
        adapter = LoadMoreAdapter2<UserProfile>(R.layout.item_recommend_friends_header,
                R.layout.item_recommend_friends_common,
                recommendFriendsViewController.profiles,
                false) { itemView, profile, position ->
            if (profile == null) {
                updateEmptyState(itemView)
            } else {
                bindCommonItem(itemView, profile, position)
            }
        }
        // RecyclerView
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_find_friends.layoutManager = layoutManager
        rv_find_friends.adapter = adapter
        rv_find_friends.setOnScrollListener(LoadMoreScrollListener(this, layoutManager))
    }

    /**
     * 加载每个 item
     */
    internal fun bindCommonItem(view: View,
                               profile: UserProfile,
                               position: Int) {
        // 头像
        view.iv_icon_common.loadCircleWithPlaceholder(
                profile.avatar?.let { UrlUtils2.appendSizeSuffix(it, 64, 64, 1) },
                R.drawable.bg_round_avatar_default)
        // 昵称
        view.tv_nickname_common.text = profile.nickname
        // 作品数
        view.tv_works_common.text = String.format(getString(R.string.friends_works), profile.feedCount.formatCount("0"))
        // 粉丝数
        view.tv_fans_common.text = String.format(getString(R.string.search_user_result_followers), profile.followerCount.formatCount("0"))
        // 推荐理由
        view.tv_reason_common.text = profile.recInfo?.description
        // 关注状态
        view.tv_follow_common.run {
            // Relation 2 and 3 both show the disabled-style button and start the unfollow flow; 2
            // shows the already-followed text and 3 the followed text. Any other value, including
            // 0 or an unknown code, shows the follow button.
            when (profile.relation) {
                2, 3 -> {
                    setBackgroundDrawable(resources.getDrawable(R.drawable.bg_profile_btn_unenable))
                    text = if (profile.relation == 2) {
                        // 已关注
                        resources.getString(R.string.profile_already_focus)
                    } else {
                        resources.getString(R.string.following_has_followed)
                    }
                    // Each bind replaces the listener, so a recycled view always acts on the
                    // profile and position from its latest bind.
                    setOnClickListener(UnfollowClickListener(this@FindFriendsActivity, view, profile, position))
                }
                else -> {
                    setBackgroundDrawable(resources.getDrawable(R.drawable.bg_profile_btn_enable))
                    text = resources.getString(R.string.profile_focus)
                    setOnClickListener(FollowClickListener(this@FindFriendsActivity, view, profile, position))
                }
            }
        }

        // The position passed here is the adapter position, which DeleteClickListener turns into a
        // list index by subtracting one.
        view.tv_delete_common.setOnClickListener(DeleteClickListener(this, view, profile, position))

        // 用户卡片
        view.setOnClickListener(UserItemClickListener(this, view, profile, position))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before initViews because the synthetic references tb_title and
        // rv_find_friends resolve against the inflated layout.
        setContentView(R.layout.activity_find_friends)
        initViews()
        observeViewModel()
        recommendFriendsViewController.apply {
            // loadPage receives the controller's own page value, so the first request uses
            // whatever page the controller holds at creation.
            loadPage(page)
        }
    }

    /**
     * 处理 footerView
     */
    internal fun updateEmptyState(view: View) {
        recommendFriendsViewController.apply {
            // Each of the four states sets both the loading view and the empty text, so a reused
            // row never keeps another state's visibility. A footerState outside these four leaves
            // both views as they were.
            when (footerState) {
                RecommendFriendsViewController.loadingState -> {
                    view.findViewById<LoadingView>(R.id.lv_loading).run {
                        setVisibleOrGone(true)
                        showLoading()
                    }
                    view.findViewById<TextView>(R.id.tv_empty).setVisibleOrGone(false)
                }
                // The end state makes the empty text a clickable span; tapping it runs
                // RetryLoadAction, which reloads the current page and redraws this same row as
                // loading.
                RecommendFriendsViewController.endState -> {
                    view.findViewById<LoadingView>(R.id.lv_loading).run {
                        setVisibleOrGone(false)
                        hideAll()
                    }
                    view.findViewById<TextView>(R.id.tv_empty).run {
                        setVisibleOrGone(true)
                        setClickableSpan(android.R.color.transparent,
                                AppContext.getString(R.string.friends_recommend_empty_more),
                                RetryLoadAction(this@FindFriendsActivity, view))
                    }
                }
                // The error state shows the loading view in its error mode, and the retry listener
                // attached below handles a reload from there.
                RecommendFriendsViewController.errorState -> {
                    view.findViewById<LoadingView>(R.id.lv_loading).run {
                        setVisibleOrGone(true)
                        showError()
                    }
                    view.findViewById<TextView>(R.id.tv_empty).setVisibleOrGone(false)
                }
                RecommendFriendsViewController.idleState -> {
                    view.findViewById<LoadingView>(R.id.lv_loading).run {
                        setVisibleOrGone(false)
                        hideAll()
                    }
                    view.findViewById<TextView>(R.id.tv_empty).setVisibleOrGone(false)
                }
            }
        }
        // The retry listener and row click are reattached on every call, whatever the state.
        // Clicking the row only redraws it from footerState and starts no load.
        view.findViewById<LoadingView>(R.id.lv_loading).setLoadingListener(RetryLoadingListener(recommendFriendsViewController))
        view.setOnClickListener { updateEmptyState(view) }
    }

    // Page statistics are reported on every resume, including a return from the profile screen.
    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportFindFriend()
    }

    override fun onFirstResume() {
        DisplayBlockReporter.reportFindFriend()
    }

    // These accessors let the listener classes read and write the activity's internal state; each
    // one just forwards to the property.
    companion object {

        fun getPageIndex(activity: FindFriendsActivity): Int {
            return activity.pageIndex
        }

        fun setPageIndex(activity: FindFriendsActivity, value: Int) {
            activity.pageIndex = value
        }

        fun getCanLoadMore(activity: FindFriendsActivity): Boolean {
            return activity.canLoadMore
        }

        fun setCanLoadMore(activity: FindFriendsActivity, value: Boolean) {
            activity.canLoadMore = value
        }

        fun getAdapter(activity: FindFriendsActivity): LoadMoreAdapter2<UserProfile> {
            return activity.adapter
        }
    }

}
