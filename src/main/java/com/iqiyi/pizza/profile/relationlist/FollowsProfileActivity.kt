/*
 * Shows a followers list or a following list, either for the signed-in user or for another user,
 * as chosen by intent extras. onCreate reads the extras, which also fix relationType on
 * RelatedProfileViewModel. It then builds the toolbar and adapters, observes the view model's
 * LiveData and requests the first page. Pages are requested with lastUserId as the cursor and
 * shown through followAdapter over followeeList. Only in the signed-in user's following mode is a
 * second adapter built over pageItems, which loadMore fills in slices from followList after one
 * recommendation request. switchAdapterMode decides which adapter the RecyclerView shows.
 */
package com.iqiyi.pizza.profile.relationlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.base.EmptyStateAdapter
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.Label
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.asyncWithContext
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.coroutines.Deferred
import kotlinx.android.synthetic.main.activity_follows_profile.*
import java.io.Serializable

/**
 * 粉丝/关注列表页
 */
class FollowsProfileActivity : BaseSwipeBackActivity<RelatedProfileViewModel>() {

    override fun getViewModelClass(): Class<RelatedProfileViewModel> = RelatedProfileViewModel::class.java

    /**
     * Read with a default of 0, so after readIntentExtras it holds 0 rather than null when the
     * extra is missing; it is passed as the target id for another user's lists.
     */
    private var otherUserId: Long? = null

    /**
     * True when the list belongs to another user; together with isFollower it picks the title,
     * statistics names, relation type and which load call is made.
     */
    internal var isOtherUser = false

    /**
     * True for a followers list, false for a following list.
     */
    internal var isFollower = false

    /**
     * Adapter over followeeList; it is set on the RecyclerView in setupRecyclerView and by
     * switchAdapterMode(true).
     */
    internal var followAdapter: LoadMoreAdapter<UserProfile>? = null

    /**
     * Built only when isFollower and isOtherUser are both false, so it stays null in the other
     * three modes.
     */
    internal var recommendAdapter: EmptyStateAdapter<UserProfile>? = null

    //list type is refresh or loadMore
    internal var loadType = 0

    //keep lastUserId for requesting next page data
    internal var lastUserId: Long? = null

    /**
     * The first loadMore call requests recommendations and clears this flag; every later call
     * pages through followList instead.
     */
    internal var shouldLoadRecommend = true

    /**
     * Backing list of followAdapter; refreshPageInternal does nothing while it is empty.
     */
    internal var followeeList = mutableListOf<UserProfile>()

    internal var isFirstPage = true

    /**
     * Source list that loadMore copies into pageItems, one slice per call.
     */
    internal var followList = mutableListOf<UserProfile>()

    /**
     * Index of the last followList item copied into pageItems; -1 means nothing has been copied
     * yet.
     */
    private var position = -1

    /**
     * Backing list of recommendAdapter; loadMore clears and refills it in place before notifying
     * the adapter.
     */
    internal var pageItems = mutableListOf<UserProfile>()

    private var isLoading = true

    /**
     * Passed to BlockStatisticHelper.statisticBlocks with each page of items.
     */
    internal var requestedIds = mutableSetOf<String>()

    internal var followTotal = 0

    /**
     * Cleared at the start of loadMore; nothing in this class sets it back to true.
     */
    internal var canLoadMore = true

    /**
     * Puts lv_net_err into its loading state and attaches a retry listener; the safe calls skip
     * both steps when the view is absent.
     */
    private fun setupNetErrorView() {
        findViewById<LoadingView>(ViewIds.lv_net_err)?.showLoading()
        findViewById<LoadingView>(ViewIds.lv_net_err)?.setLoadingListener(LoadingRetryListener(this))
    }

    /**
     * The recommended list is observed only in the signed-in user's following mode, the same mode
     * in which recommendAdapter exists. The first request sends a null cursor.
     */
    private fun observeData() {
        viewModel.followees.observe(this, PaginationObserver(this))
        if (!isFollower && !isOtherUser) {
            viewModel.recommendedFollowees.observe(this, RecommendedUserObserver(this))
        }
        requestFollowees(true)
    }

    private fun setupRefresh() {
        ptr_relation.setOnRefreshListener(RefreshListener(this))
    }

    /**
     * The title is followers or following, each in a mine or other wording picked by isOtherUser.
     */
    private fun setupToolbar() {
        StatusBarHelper.setStatusBarTheme(this, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title1)
        tv_title1.text = when (isFollower) {
            true -> if (!isOtherUser) resources.getString(R.string.follower_mine) else resources.getString(R.string.follower_other)
            false -> if (!isOtherUser) resources.getString(R.string.following_mine) else resources.getString(R.string.following_other)
        }
        tb_title1.setNavigationOnClickListener(BackClickListener(this))
    }

    /**
     * Derives statistics labels from the mode; for example, another user's followers gives block
     * fans_item, rSeat automation and page fans_listpage_other. Both adapters use item_followee
     * with the same block and seat names but different binder classes.
     */
    private fun setupRecyclerView() {
        val block = if (isFollower) "fans_item" else "follow_item"
        val rSeat = if (isFollower) "automation" else "unfollow_btn"
        val mPageName = if (isFollower) {
            if (!isOtherUser) "fans_listpa" else "fans_listpage_other"
        } else {
            if (!isOtherUser) "follow_listpa" else "follower_listpage_other"
        }
        val mBlock = block
        val mRSeat = rSeat
        val rseatFollow = "follow_btn"

        followAdapter = LoadMoreAdapter(
                R.layout.item_followee,
                followeeList,
                mPageName,
                itemBinder = RecommendedUserBinder(this, mBlock, mRSeat, rseatFollow)
        )
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_follows_list.layoutManager = layoutManager
        rv_follows_list.adapter = followAdapter
        rv_follows_list.setOnScrollListener(FollowsScrollListener(this, layoutManager))

        if (!isFollower && !isOtherUser) {
            //only show recommendation when the mode is checking my following list
            recommendAdapter = EmptyStateAdapter(
                    R.layout.item_followee,
                    pageItems,
                    true,
                    FolloweeBinder(this, mBlock, mRSeat, rseatFollow)
            )
        }
    }

    /**
     * The first call only requests recommendations. Later calls copy from position+1 up to, but
     * not including, position+20, which is 19 items. With 50 items the slices are 0..18, 19..37
     * and 38..49 (12 items), leaving position at 49, after which the size check stops further
     * copies.
     */
    private fun loadMore() {
        canLoadMore = false
        when (shouldLoadRecommend) {
            true -> {
                viewModel?.requestRecommended()
                shouldLoadRecommend = false
            }
            false -> {
                // This guard also covers an empty followList, since 0 < 0 is false.
                if (position + 1 < followList.size) {
                    pageItems.clear()
                    val subList = followList.subList(position + 1, Math.min(position + 20, followList.size))
                    position += subList.size
                    pageItems.addAll(subList)
                    ptr_relation?.finishRefresh()
                    recommendAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * setRelationMode must run after isOtherUser is read, because it branches on that value.
     */
    private fun readIntentExtras() {
        otherUserId = intent.getLongExtra("other_user_id", 0)
        isOtherUser = intent.getBooleanExtra("is_other_user", false)
        isFollower = intent.getBooleanExtra("is_follower", false)
        setRelationMode(isFollower)
    }

    /**
     * Order matters here. The layout must be set before synthetic view access, and the extras must
     * be read before anything that branches on the mode. The adapters must exist before
     * observeData requests the first page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follows_profile)
        readIntentExtras()
        setupToolbar()
        setupRecyclerView()
        observeData()
        setupRefresh()
        setupNetErrorView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls discardEditData with this activity after the base teardown has run.
        VideoEditDraftManager.getInstance().discardEditData(this)
    }

    /**
     * Hides the soft keyboard and reports a page view on every resume; the flag passed is true for
     * the signed-in user's own list.
     */
    override fun onResume() {
        super.onResume()

        KeyboardUtils2.hideSoftInput(this@FollowsProfileActivity)

        if (isFollower) {
            PageStatisticReporter.reportFansList(!isOtherUser)
        } else {
            PageStatisticReporter.reportFollowListPage(!isOtherUser)
        }
    }

    /**
     * Maps the mode to a relation type. Followers give 1 xor (1 or 0), so 1 for the user's own
     * list and 0 for another user's. Following gives 3 for the user's own list and 2 for another
     * user's.
     */
    private fun setRelationMode(follower: Boolean) {
        if (follower) {
            viewModel.setRelationType(1 xor if (isOtherUser) 1 else 0)
        } else {
            viewModel.setRelationType(if (isOtherUser) 2 else 3)
        }
    }

    /**
     * true shows followAdapter and false shows recommendAdapter. The adapter is reassigned only
     * when it differs, because setting a RecyclerView adapter discards its current item views.
     */
    internal fun switchAdapterMode(emptyState: Boolean) {
        rv_follows_list?.apply {
            if (emptyState) {
                if (adapter != followAdapter) adapter = followAdapter
            } else {
                if (adapter != recommendAdapter) adapter = recommendAdapter
            }
        }
    }

    /**
     * Records loadType (0 for the first page, 1 for later pages) and uses lastUserId as the
     * cursor, except on the first page, which sends null. The parameter shadows the isFirstPage
     * field, which is left unchanged. isFollower true calls the loadFollowing variants and false
     * calls the loadFollowers variants. All four only store the ids in the view model and fire its
     * trigger.
     */
    internal fun requestFollowees(isFirstPage: Boolean) {
        loadType = if (!isFirstPage) {
            1
        } else {
            0
        }
        val userId = if (isFirstPage) null else lastUserId

        when (isFollower) {
            true -> when (isOtherUser) {
                true -> viewModel.loadFollowingOfUser(userId, otherUserId)
                false -> viewModel.loadFollowing(userId)
            }
            false -> when (isOtherUser) {
                true -> viewModel.loadFollowersOfUser(userId, otherUserId)
                false -> viewModel.loadFollowers(userId)
            }
        }
    }

    /**
     * A null profile does nothing. Otherwise pizzaId is cleared and label is replaced with a new
     * Label before the profile is sent as the Serializable extra key_user, so the passed object
     * itself is modified.
     */
    internal fun openUserProfile(profile: UserProfile?) {
        if (profile != null) {
            profile.pizzaId = ""
            profile.label = Label()
            val intent = Intent(this@FollowsProfileActivity, UserProfileActivity::class.java)
            intent.putExtra("key_user", profile as Serializable)
            startActivity(intent)
        }
    }

    /**
     * On the first page the empty view is shown, with follower_mine_empty when emptyState is false
     * and follower_other_empty when it is true. On later pages, false triggers loadMore and true
     * shows the empty view with following_empty_for_other.
     */
    internal fun showEmptyState(firstPage: Boolean, emptyState: Boolean) {
        if (firstPage) {
            cl_empty.setVisibleOrInvisible(true)
            tv_message_empty.text = when (emptyState) {
                false -> resources.getString(R.string.follower_mine_empty)
                true -> resources.getString(R.string.follower_other_empty)
            }
        } else {
            when (emptyState) {
                false -> loadMore()
                true -> {
                    cl_empty.setVisibleOrInvisible(true)
                    tv_message_empty.text = resources.getString(R.string.following_empty_for_other)
                }
            }
        }
    }

    /**
     * The text comes from deleted and relation. deleted 0 or 1 uses relation (2 gives followed, 3
     * gives has_followed, anything else gives follow), deleted 2 shows the cancelled-account text,
     * and a null item or any other value shows follow. Styling is then chosen by comparing the
     * text just set with those strings, so text and style stay in step; for example, deleted 0
     * with relation 3 gives has_followed on the gray background with white text.
     */
    internal fun updateFollowButtonState(itemView: View, item: UserProfile?) {
        when (item?.deleted) {
            1, 0 -> itemView.findViewById<TextView>(ViewIds.btn_follow).text =
                    when (item.relation) {
                        2 -> resources.getString(R.string.following_followed)
                        3 -> resources.getString(R.string.following_has_followed)
                        else -> resources.getString(R.string.following_follow)
                    }
            2 -> itemView.findViewById<TextView>(ViewIds.btn_follow).text = resources.getString(R.string.following_cancelled_account)
            else -> itemView.findViewById<TextView>(ViewIds.btn_follow).text = resources.getString(R.string.following_follow)
        }
        when (itemView.findViewById<TextView>(ViewIds.btn_follow).text) {
            resources.getString(R.string.following_follow) -> {
                itemView.findViewById<TextView>(ViewIds.btn_follow).background = resources.getDrawable(R.drawable.bg_gradient_green)
                itemView.findViewById<TextView>(ViewIds.btn_follow).setTextColor(resources.getColor(R.color.white))
            }
            resources.getString(R.string.following_has_followed), resources.getString(R.string.following_followed) -> {
                itemView.findViewById<TextView>(ViewIds.btn_follow).background = resources.getDrawable(R.drawable.bg_gradient_gray)
                itemView.findViewById<TextView>(ViewIds.btn_follow).setTextColor(resources.getColor(R.color.white))
            }
            resources.getString(R.string.following_cancelled_account) -> {
                itemView.findViewById<TextView>(ViewIds.btn_follow).background = resources.getDrawable(R.drawable.bg_gradient_little_gray)
                itemView.findViewById<TextView>(ViewIds.btn_follow).setTextColor(resources.getColor(R.color.gingerbreadTextMinor))
            }
            else -> {
            }
        }
    }

    /**
     * Follow/UnFollow user through PizzaManager.loginOrRenew
     *
     * @param context   context passed to PizzaManager
     * @param followBtn follow button view
     * @param profile   user profile data
     */
    internal fun followUserWithLogin(context: Context?, followBtn: View, profile: UserProfile) {
        // A null context does nothing; otherwise an UnfollowAction built from this activity, the
        // context, the profile and the button is handed to PizzaManager.loginOrRenew.
        if (context != null) {
            PizzaManager.loginOrRenew(context, UnfollowAction(this, context, profile, followBtn))
        }
    }

    /**
     * Follow/UnFollow task of coroutine
     *
     * @param followBtn follow button view
     * @param profile   user profile data
     * @param currentUnFollow is current Unfollow
     * @param isCompanyFollow passed on to the follow task
     */
    internal fun launchFollowTaskInternal(followBtn: View, profile: UserProfile, currentUnFollow: Boolean, isCompanyFollow: Boolean): Deferred<Unit> {
        // Returns the Deferred from asyncWithContext, so a caller can await FollowCoroutine.run.
        return asyncWithContext {
                FollowCoroutine(this@FollowsProfileActivity, followBtn, profile, currentUnFollow, isCompanyFollow).run()
        }
    }

    /**
     * Hand the page items to the block statistics helper when the followee list is not empty
     *
     * @param firstPage    the activity is loading first page data
     * @param emptyState   recommend the data is empty
     * @param items        there are page data list
     * @param nextPosition position passed to the statistics helper
     */
    internal fun refreshPageInternal(firstPage: Boolean, emptyState: Boolean, items: MutableList<UserProfile>, nextPosition: Int) {
        // Returns without reporting any statistics when the rv_follows_list lookup yields null.
        rv_follows_list ?: return
        when (followeeList.isNullOrEmpty()) {
            // Follower lists and other users' lists pass both flags to BranchedListRefreshAction;
            // the signed-in user's following list passes only emptyState to ListRefreshAction.
            false -> when (isFollower || isOtherUser) {
                true -> BlockStatisticHelper.instance.statisticBlocks(items, nextPosition, requestedIds, BranchedListRefreshAction(firstPage, emptyState))
                false -> BlockStatisticHelper.instance.statisticBlocks(items, nextPosition, requestedIds, ListRefreshAction(emptyState))
            }
            else -> {
            }
        }
    }

    /**
     * 绑定列表项：给昵称、头像和签名设置点击事件，
     * 查看他人列表时自己那一项不显示关注按钮，其余项显示并设置点击事件
     *
     * @param itemView         item视图
     * @param item             用户数据
     * @param mRSeatFollow     传给昵称/头像点击事件的参数
     * @param position         index
     * @param block            传给关注按钮点击事件的参数
     * @param rSeatFollow      传给关注按钮点击事件的参数
     */
    internal fun bindRecommendItem(itemView: View, item: UserProfile, mRSeatFollow: String, position: Int, block: String, rSeatFollow: String) {
        // One listener instance serves the name, avatar and signature views.
        val clickEvent = UnfollowClickListener(this, item, mRSeatFollow, position)
        itemView.findViewById<TextView>(ViewIds.tv_recommended_followee_name).setOnClickListener(clickEvent)
        itemView.findViewById<ImageView>(ViewIds.iv_recomm_avatar).setOnClickListener(clickEvent)
        itemView.findViewById<TextView>(ViewIds.tv_signature).setOnClickListener(clickEvent)

        val followUid = item.uid
        val currentUid = PizzaManager.userProfile?.uid
        // Both branches set visibility explicitly because RecyclerView item views are reused. The
        // button is hidden only for the signed-in user's own row in another user's list.
        if (currentUid == followUid && isOtherUser) {
            itemView.findViewById<TextView>(ViewIds.btn_follow).setVisibleOrGone(false)
        } else {
            itemView.findViewById<TextView>(ViewIds.btn_follow).setVisibleOrGone(true)
            itemView.findViewById<TextView>(ViewIds.btn_follow).setOnClickListener(FollowButtonClickListener(this, itemView, block, position, item, rSeatFollow))
        }
    }
}
