/*
 * Hosts a detail screen with a collapsing header and a paged feed grid. onCreate sets the base
 * layout, inflates the subclass's header and content layouts into it, then subscribes to the view
 * controller's LiveData. Subclasses call setupFeedList once the views exist, which puts a
 * LoadMoreAdapter over viewController.feeds and adds a scroll listener that runs the load-more
 * callback. handleStatus maps each load state onto the loading, error and empty views.
 */
package com.iqiyi.pizza.app.base

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_base_detail.*

abstract class BaseDetailActivity<T : ViewControllerOwner, S : BaseDetailViewController> :
    BaseSwipeBackActivity<T>(), View.OnClickListener {

  lateinit var feedsAdapter: LoadMoreAdapter<Feed>

  internal var page: Int = 0
  internal var layoutManager: LinearLayoutManager? = null

  abstract fun getCollapsingLayoutRes(): Int
  abstract fun getContentLayoutRes(): Int
  abstract fun onViewsReady()
  abstract fun bindFeedView(view: View, feed: Feed, position: Int)
  abstract fun onLayoutManagerReady(layoutManager: LinearLayoutManager)
  abstract fun getViewControllerClass(): Class<S>

  open fun onContentInflated() {}

  open fun onInflaterReady(inflater: LayoutInflater) {}

  open fun getTitleText(): String = ""

  // Created by reflection on first access, which happens in observeData during onCreate, so S
  // needs a public no-argument constructor or newInstance throws.
  internal val viewController: S by lazy {
    getViewControllerClass().newInstance()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Must come before setupViews and observeData, because synthetic view properties such as
    // abl_header and rv_list resolve against this layout.
    setContentView(R.layout.activity_base_detail)

    setupViews()
    observeData()
  }

  private fun setupToolbar() {
    tb_title.title = ""
    tb_title.setNavigationOnClickListener(BackClickListener(this))

    tv_title.text = getTitleText()
  }

  private fun setupViews() {
    StatusBarHelper.instance.applyStatusBarDarkMode(this, false, true)

    // Top padding equal to the status bar height keeps the header content below the status bar.
    abl_header.setPadding(0, AndroidUtils.getStatusBarHeight(this), 0, 0)

    val inflater = LayoutInflater.from(this)

    // Each hook runs right after its layout is attached, so subclasses can already reach those
    // views: header, toolbar and onInflaterReady come first, then the content layout and
    // onContentInflated.
    inflater.inflate(getCollapsingLayoutRes(), collapsing_content, true)
    setupToolbar()
    onInflaterReady(inflater)

    inflater.inflate(getContentLayoutRes(), cl_base, true)
    onContentInflated()
  }

  /**
   * 初始化数据观察者
   */
  private fun observeData() {
    viewController.loadState.observe(this, ResourceStatusObserver(this))

    viewController.statsManager.observe(
        this,
        RefreshObserver(this)
    )

    viewController.loadMoreError.observe(
        this,
        ToastObserver
    )
  }

  open fun setupFeedList(
    layout: Int,
    spanCount: Int,
    loadMoreCallback: ((LinearLayoutManager) -> Unit)
  ) {
    feedsAdapter = LoadMoreAdapter(
        layout,
        viewController.feeds,
        itemBinder = FeedClickAdapter(this, layout)
    )

    // Stored in the LinearLayoutManager field, which GridLayoutManager extends, hence the cast
    // below.
    layoutManager = GridLayoutManager(this, spanCount)

    rv_list.layoutManager = layoutManager
    rv_list.adapter = feedsAdapter

    rv_list.addOnScrollListener(
        LoadMoreScrollListener(this, layoutManager as GridLayoutManager, loadMoreCallback)
    )
  }

  /**
   * 根据加载状态展示 Loading、错误或空状态
   */
  internal fun handleStatus(status: Status) {
    when (status) {
    Status.LOADING -> {
      // Once feeds are shown, loading and error states leave the list visible, and a failed later
      // page reaches the user through the view controller's loadMoreError instead.
      if (viewController.feeds.isEmpty()) {
        lv_loading?.showLoading()
        nsv_empty_state?.visibility = View.GONE
      }
    }
    Status.ERROR -> {
      if (viewController.feeds.isEmpty()) {
        lv_loading?.showError()
        nsv_empty_state?.visibility = View.GONE
      }
    }
    Status.SUCCESS -> {
      lv_loading?.hideAll()
      nsv_empty_state?.setVisibleOrInvisible(viewController.feeds.isEmpty())
    }
  }
  }
}
