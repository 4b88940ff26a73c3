/*
 * Lets the user pick one followed user, either from a paged list or from a separate search screen,
 * and returns that user to the caller as an OK result. On create it requests the first page
 * through AtViewModel with a null cursor and observes followingResults. Paging state such as
 * followings, cursor and canLoadMore lives in internal fields, and the observer, click and scroll
 * helpers are each given this activity. Visible rows are reported as exposures: all of them on
 * each resume and, once resumed, only newly shown rows while scrolling.
 */
package com.iqiyi.pizza.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setOnChildAttachListener
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_at.*

class AtActivity : BaseSwipeBackActivity<AtViewModel>(), View.OnClickListener {

    private val viewModelClass = AtViewModel::class.java

    override fun getViewModelClass(): Class<AtViewModel> = viewModelClass

    internal var adapter: LoadMoreAdapter<Following>? = null

    internal val atViewModel: AtViewModel
        get() = viewModel

    // Backing list handed to the adapter; the exposure code uses row positions directly as indices
    // into it.
    internal var followings = mutableListOf<Following>()

    internal var currentPage = 0

    internal var cursor: Long? = null

    internal var canLoadMore = true

    internal var hasMore = true

    // Positions of the last window seen by trackNewExposures, replaced as a whole whenever that
    // window holds a new row.
    private val reportedPositions = mutableSetOf<Int>()

    // Set on resume; until then trackNewExposures still records positions but sends no reports.
    private var resumed = false

    companion object {
        /**
         * Extra key used both for the result this screen returns and for reading the search
         * screen's result.
         */
        private var RESULT_KEY = "RESULT_USER"

        private var REQUEST_CODE_SEARCH = 16

        fun getResultKey() = RESULT_KEY
    }

    private fun observeData() {
        viewModel.followingResults.observe(this, FollowingPageObserver(this))
    }

    private fun setupList() {
        adapter = LoadMoreAdapter(R.layout.item_following,
                followings,
                itemBinder = FollowingItemBinder)
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        with(rv_at_list) {
            this.layoutManager = layoutManager
            adapter = this@AtActivity.adapter
            setOnChildAttachListener(FriendClickLambda(this@AtActivity))
        }
        with(rv_at_list) {
            addOnScrollListener(AtScrollListener(this@AtActivity, layoutManager))
        }
    }

    private fun setupToolbar() {
        tb_title_at.title = ""
        tb_title_at.setNavigationOnClickListener(FinishClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportSelectFriend(followings.isEmpty())
        resumed = true
        reportExposures()
    }

    private fun initViews() {
        StatusBarHelper.instance.applyStatusBarDarkMode(this, dark = false,
                immersive = true)
        AndroidUtils.applyStatusBarMargin(this, tb_title_at)
        setupToolbar()
        setupSearch()
        setupList()
        showLoading()
        lv_loading.setLoadingListener(AtLoadingRetryListener(this))
    }

    private fun setupSearch() {
        tv_search.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_at)
        initViews()
        observeData()
        viewModel.requestCursor(cursor)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> openSearch()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SEARCH -> {
                    // A user picked on the search screen is passed straight back as this screen's
                    // own result.
                    val following = data.getParcelableExtra<Parcelable>(RESULT_KEY) as Following
                    finishWithResult(following)
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun openSearch() {
        startActivityForResult(Intent(this, FollowingSearchActivity::class.java),
                REQUEST_CODE_SEARCH)
    }

    internal fun finishWithResult(following: Following) {
        // The result rides on the activity's own launch intent, so any extras it was started with
        // are returned too.
        intent.putExtra(RESULT_KEY, following)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showLoading() {
        lv_loading.apply {
            setVisibleOrInvisible(this, true)
            showLoading()
        }
        setVisibleOrInvisible(tv_message_empty, false)
        setVisibleOrInvisible(rv_at_list, false)
    }

    // Hides the loading view and shows either the empty message or the list. It also marks
    // load-more as finished with no more data, with srl_at null-checked.
    internal fun showResultState(isEmpty: Boolean) {
        setVisibleOrInvisible(lv_loading, false)
        setVisibleOrInvisible(tv_message_empty, isEmpty)
        setVisibleOrInvisible(rv_at_list, !isEmpty)
        srl_at?.finishLoadMoreWithNoMoreData()
    }

    // isError true shows the loading view in its error state and hides the list; false hides the
    // loading view and shows the list. The empty message is hidden in both cases.
    internal fun showLoadingState(isError: Boolean) {
        lv_loading.apply {
            setVisibleOrInvisible(this, isError)
            showError()
        }
        setVisibleOrInvisible(tv_message_empty, false)
        setVisibleOrInvisible(rv_at_list, !isError)
    }

    internal fun loadMore() {
        // Requests the next page from the stored cursor only while canLoadMore allows it.
        if (canLoadMore) {
            viewModel.requestCursor(cursor)
        }
    }

    internal fun trackNewExposures(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        // Nothing happens for an inverted range or when no row is visible (last position -1).
        if (firstVisiblePosition <= lastVisiblePosition
                && lastVisiblePosition >= 0) {
            val newExposures = mutableSetOf<Int>()
            newExposures.clear()
            // The last visible position is included: first 3 and last 7 check rows 3 to 7.
            for (index in firstVisiblePosition..lastVisiblePosition) {
                if (!reportedPositions.contains(index)) newExposures.add(index)
            }
            // Each report runs in its own runCatching, so a bad index or a reporter failure is
            // logged and the remaining rows are still reported.
            for (index in 0 until newExposures.size) {
                runCatching {
                    if (resumed) DisplayBlockReporter.reportSelectFriend(
                            followings[newExposures.elementAt(index)].uid.toString())
                }.exceptionOrNull()?.let { Logger2.e(AtActivity::class.java, "runSafe", it) }
            }
            if (newExposures.size != 0) {
                // Example: the previous window is 0..5 and the new one is 3..8, so rows 6, 7 and 8
                // are reported and the set becomes 3..8. A row that leaves the window and later
                // comes back is reported again.
                reportedPositions.clear()
                for (index in firstVisiblePosition..lastVisiblePosition) {
                    reportedPositions.add(index)
                }
            }
        }
    }

    private fun reportExposures() {
        if (rv_at_list == null) return
        val start = (rv_at_list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        var end = (rv_at_list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // If the last visible position equals followings.size, one past the last data index, it is
        // pulled back; for example, 20 followings with end 20 gives end 19.
        if (followings.size == end) end--
        if (start < 0 || end < start || start > end) return
        // Every visible row is reported here on each resume, whether or not it was reported
        // before, and reportedPositions is left unchanged.
        for (index in start..end) {
            runCatching { DisplayBlockReporter.reportSelectFriend(followings[index].uid.toString()) }
                    .exceptionOrNull()?.let { Logger2.e(AtActivity::class.java, "runSafe", it) }
        }
    }
}
