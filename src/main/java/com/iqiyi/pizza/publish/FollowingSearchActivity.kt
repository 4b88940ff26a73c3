/*
 * Screen for searching the user's followings by keyword and handing the chosen one back to the
 * caller. Helper classes get the activity and reach its internal members, such as searchDebouncer,
 * keyword, searchViewModel, the adapter and the view-state methods. SearchDebouncer posts a
 * delayed runnable on the main looper and gives the latest keyword to its callback.
 * FollowingSearchViewModel puts matches into results, which FollowingsObserver watches.
 * resetViews, showLoading and showEmptyState switch between the view states, and returnResult ends
 * the screen with RESULT_OK.
 */
package com.iqiyi.pizza.publish

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setOnChildAttachListener
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_following_search.*
import java.lang.ref.WeakReference

/**
 * Activity to search following list
 *
 */
class FollowingSearchActivity : BaseSwipeBackActivity<FollowingSearchViewModel>(), View.OnClickListener {

    override fun getViewModelClass(): Class<FollowingSearchViewModel> = FollowingSearchViewModel::class.java

    /**
     * Null until setupList runs inside onCreate; getAdapter exposes it to the helper classes.
     */
    private var adapter: ItemListAdapter<Following>? = null

    internal fun getAdapter(): ItemListAdapter<Following>? = adapter

    internal val searchViewModel: FollowingSearchViewModel
        get() = viewModel

    /**
     * Bound to the main looper, so debounced callbacks run on the UI thread.
     */
    internal val searchDebouncer: SearchDebouncer = SearchDebouncer(Looper.getMainLooper())
    /**
     * Text that buildHighlight colors in each row; it starts empty.
     */
    internal var keyword = ""

    companion object {
        /**
         * Extra key under which returnResult stores the chosen Following.
         */
        private var RESULT_USER_KEY = "RESULT_USER"
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_delete -> clearSearch()
            R.id.tv_cancel -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_following_search)
        // Views and the adapter are built before the watcher and the observer attach. results
        // already holds an empty list, and it is delivered once the activity starts.
        initViews()
        setupSearchInput()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs ShowSearchKeyboardRunnable 300 ms after every resume, on the looper of the thread
        // that calls onResume.
        Handler().postDelayed(ShowSearchKeyboardRunnable(this), 300)
    }

    /**
     * Empties the search box, then hides every state view and the delete icon.
     */
    private fun clearSearch() {
        et_search.setText("")
        resetViews()
    }

    private fun observeViewModel() {
        viewModel.results.observe(this, FollowingsObserver(this))
    }


    private fun setupSearchInput() {
        et_search.addTextChangedListener(SearchTextWatcher(this))
    }

    private fun setupToolbar() {
        tb_title_at.title = ""
        tb_title_at.setNavigationOnClickListener(CloseClickListener(this))
    }

    private fun setupList() {
        // Starts with an empty list, and FollowingItemBinder2 binds each Following row.
        adapter = ItemListAdapter(R.layout.item_following, arrayListOf(), FollowingItemBinder2(this))
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_search_list.layoutManager = linearLayoutManager
        rv_search_list.adapter = adapter
        // Row clicks are wired through FollowingItemClickAction as children attach to the list.
        rv_search_list.setOnChildAttachListener(FollowingItemClickAction(this))
    }

    private fun initViews() {
        StatusBarHelper.instance.applyStatusBarDarkMode(this, false, true)
        AndroidUtils.applyStatusBarMargin(this, tb_title_at)
        setupToolbar()
        setupClickListeners()
        setupList()
        // Every state view starts hidden until a search changes it.
        resetViews()
    }

    /**
     * Idle state: the loading view, the empty message, the list and the delete icon are all
     * hidden.
     */
    internal fun resetViews() {
        lv_loading.setVisibleOrInvisible(false)
        tv_message_empty.setVisibleOrInvisible(false)
        rv_search_list.setVisibleOrInvisible(false)
        iv_delete.setVisibleOrInvisible(false)
    }

    /**
     * Shows lv_loading and hides the empty message and the list; the delete icon keeps its current
     * state.
     */
    internal fun showLoading() {
        lv_loading.setVisibleOrInvisible(true)
        lv_loading.showError()
        tv_message_empty.setVisibleOrInvisible(false)
        rv_search_list.setVisibleOrInvisible(false)
    }

    private fun setupClickListeners() {
        iv_delete.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        lv_loading.setLoadingListener(FollowingSearchLoadingListener(this))
    }

    /**
     * When show is true, the empty message appears and the list is hidden; false does the reverse.
     * The loading view is hidden either way.
     */
    internal fun showEmptyState(show: Boolean) {
        lv_loading.setVisibleOrInvisible(false)

        tv_message_empty.setVisibleOrInvisible(
                if (show) true
                else false)

        rv_search_list.setVisibleOrInvisible(
                if (show) false
                else true)
    }

    /**
     * Colors only the first occurrence of keyword, e.g. keyword "an" in "Diana" gets a span over
     * indices 2 to 4. With no match the text stays plain.
     */
    internal fun buildHighlight(sequence: CharSequence?): SpannableStringBuilder {
        val styledResult = SpannableStringBuilder(sequence)
        sequence?.let {
            val start = it.indexOf(keyword)
            if (start >= 0) {
                styledResult.setSpan(ForegroundColorSpan(AndroidUtils.getColor(this, R.color.gingerbreadColorAccent)), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return styledResult
    }

    /**
     * The incoming intent is reused as the result data, so its original extras go back to the
     * caller as well.
     */
    internal fun returnResult(following: Following) {
        intent.putExtra(RESULT_USER_KEY, following)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /** Class defines the handler to handle messages on its own thread */
    class WeakHandler(looper: Looper, msgHandler: MessageHandler) : Handler(looper) {

        /** Defines a main thread message handler interface */
        interface MessageHandler {
            fun handleMessage(msg: Message)
        }

        /** Weak reference to the main thread message handler. */
        private val target : WeakReference<MessageHandler> = WeakReference(msgHandler)

        /**
         * Forwards only while the target can still be reached; after it is collected, messages are
         * dropped without notice.
         */
        override fun handleMessage(msg: Message) {
            target.get()?.handleMessage(msg)
        }
    }

    /** Class that debounce search keyword every 200 milliseconds. */
    class SearchDebouncer(looper: Looper) : WeakHandler.MessageHandler {

        /**
         * Passes this as the target, so the handler holds the debouncer only weakly.
         */
        private val handler: WeakHandler = WeakHandler(looper, this)
        private val runnable : DelayedSendRunnable = DelayedSendRunnable()

        /** Current debouncing search keyword */
        private var currentKeyword : String? = null

        companion object {
            /** Debounce delay */
            private var debounceDelay : Long = 200
        }

        /** Defines the callback to be invoked when searched item gets debounced. */
        private var callback: ((keyword: String) -> Unit)? = null

        /**
         * Runs on the looper's thread, and the callback gets the keyword stored by the most recent
         * search call.
         */
        override fun handleMessage(msg: Message) {
            callback?.invoke(currentKeyword!!)
        }

        /** Submit the search keyword with a callback block to get called when debounced. */
        fun search(keyword: String, callback: ((keyword: String) -> Unit)?) {
            // Repeating the stored keyword neither restarts the timer nor replaces the callback.
            // This holds even after that keyword has fired, because currentKeyword is never
            // cleared.
            if (keyword == currentKeyword) return
            this.currentKeyword = keyword
            this.callback = callback

            // Removing the earlier post restarts the 200 ms window, e.g. calls at 0, 150 and 300
            // ms fire once, at 500 ms.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, debounceDelay)
        }

        /** Runnable that send an empty message with id 1 to the message handler. */
        private inner class DelayedSendRunnable : Runnable {
            override fun run() {
                // handleMessage does not look at the message id.
                handler.sendEmptyMessage(1)
            }
        }
    }
}
