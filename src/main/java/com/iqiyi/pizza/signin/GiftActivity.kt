/*
 * Shows a gift list that the view controller supplies page by page, plus an entry that opens a web
 * page for member exchange. onCreate builds the toolbar, the loading view and a vertical list over
 * the local gifts list, then subscribes GiftListObserver to recordsLiveData and asks for a
 * refresh. Results come back through applyResource into handleGiftResult. On success, a page-0
 * result replaces the list and a later page is appended. On error, the loading view shows its
 * error state and the gifts already loaded stay in place. Page statistics are reported on every
 * resume, and the exposure report runs only on the first resume.
 */
package com.iqiyi.pizza.signin

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.ActivityNavigator
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.StatusBarHelper

class GiftActivity : BaseSwipeBackActivity<GiftViewModel>(), View.OnClickListener {

    /**
     * handleGiftResult treats page 0 as a fresh load: it clears gifts and recomputes the empty
     * state before appending.
     */
    internal var page = 0

    internal var totalCount = 0

    private val selectedIds = mutableSetOf<Int>()

    /**
     * Null until setupAdapter runs in onCreate, so result handling reaches it only through safe
     * calls.
     */
    internal var adapter: LoadMoreAdapter<Gift>? = null

    /**
     * The list given to the adapter; handleGiftResult changes it in place and then calls
     * notifyDataSetChanged.
     */
    private val gifts = mutableListOf<Gift>()

    override fun getViewModelClass(): Class<GiftViewModel> = GiftViewModel::class.java

    /**
     * Created on first access through GiftViewModelLazy; observeData is where onCreate first
     * touches it.
     */
    internal val viewController by lazy(GiftViewModelLazy(this))

    private fun setupAdapter() {
        adapter = LoadMoreAdapter(
                layoutId = R.layout.item_gift,
                items = gifts,
                itemBinder = GiftBinder(this)
        )
        // The same layout manager instance is attached to the list and passed to
        // GiftScrollListener.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_gift).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_gift).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_gift).addOnScrollListener(GiftScrollListener(this, linearLayoutManager))
    }

    private fun setupToolbar() {
        StatusBarHelper.instance.setStatusBarTheme(this, true)
        AndroidUtils.applyStatusBarMargin(this, findViewById<Toolbar>(R.id.tb_title))
        findViewById<Toolbar>(R.id.tb_title).setNavigationOnClickListener(GiftBackListener(this))
    }

    private fun setupViews() {
        // Retry taps on the loading view are handled by GiftRetryListener.
        findViewById<LoadingView>(R.id.lv_gift).setLoadingListener(GiftRetryListener(this))
        setupToolbar()
        setupAdapter()
        findViewById<TextView>(R.id.tv_member_exchange).setOnClickListener(this)
    }

    private fun trackExposure() {
        // Called only from onFirstResume, so if no gifts have arrived by then, no exposure is
        // reported for this activity instance.
        if (findViewById<RecyclerView>(R.id.rv_gift) == null) return
        if (gifts.size == 0) return
        DisplayBlockReporter.instance.reportLuckyPage("my_bonus")
    }

    private fun observeData() {
        // The loading view stays up until handleGiftResult hides it on success or switches it to
        // the error state.
        viewController.recordsLiveData.observe(this, GiftListObserver<Any>(this))
        findViewById<LoadingView>(R.id.lv_gift).showLoading()
        viewController.refresh()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_member_exchange -> {
                val title = getString(R.string.sign_in_title_activation_code_exchange)
                val url = "https://vip.example/jihuoma.html"
                ActivityNavigator.openWebView(this, title, url)
                PingbackReporter.reportMyBonus("vip_exchange")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift)
        setupViews()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, unlike the exposure report, which runs once.
        PageStatisticReporter.reportBonusPage("mybonus_page")
    }

    override fun onFirstResume() {
        super.onFirstResume()
        trackExposure()
    }

    /**
     * With empty true, the empty image and text appear and the exchange entry is hidden; with
     * false, the reverse.
     */
    private fun showEmptyState(empty: Boolean) {
        findViewById<ImageView>(R.id.iv_gift_empty).setVisibleOrGone(empty)
        findViewById<TextView>(R.id.tv_gift_empty).setVisibleOrGone(empty)
        findViewById<TextView>(R.id.tv_member_exchange).setVisibleOrGone(!empty)
    }

    /**
     * Forwards to the private handleGiftResult so that classes in this package can deliver
     * results.
     */
    internal fun applyResource(resource: Resource<List<Gift>>?) = handleGiftResult(resource)

    private fun handleGiftResult(resource: Resource<List<Gift>>?) {
        when {
            // A null resource, or any status other than SUCCESS and ERROR, falls through both
            // branches and changes nothing.
            resource?.status == Status.SUCCESS -> {
                findViewById<LoadingView>(R.id.lv_gift).hideAll()
                adapter?.setLoadState(0)
                // Example: page 0 with no data clears the list, shows the empty state and appends
                // nothing; page 1 with five gifts appends them after the existing ones and leaves
                // the empty state as it was.
                if (page == 0) {
                    gifts.clear()
                    showEmptyState(resource.data.isNullOrEmpty())
                }
                resource.data?.let {
                    gifts.addAll(it)
                    adapter?.notifyDataSetChanged()
                }
            }
            // Existing gifts stay; only the loading view and the adapter's load state (2) change.
            resource?.status == Status.ERROR -> {
                findViewById<LoadingView>(R.id.lv_gift).showError()
                adapter?.setLoadState(2)
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
