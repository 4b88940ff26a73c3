/*
 * Search screen whose tab buttons and pager pages share one index. Typing only tracks whether the
 * field has text, and the keyboard search action commits the keyword. Tab clicks and page swipes
 * both end in updateTabs, which restyles the tabs, moves the pager and calls performSearch.
 * performSearch routes one debug keyword to a local media upload page behind a storage permission,
 * lets DebugFlagHandler take other debug keys, and otherwise asks the adapter to search the
 * current page. hasKeyword, keyword and selectedTab are internal so the separate listener classes
 * can read and write them.
 */
package com.iqiyi.pizza.discovery

import android.Manifest
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.repository.DebugFlagHandler
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_search_user.*

class SearchActivity : BaseLifecycleActivity<SearchViewModel>(), View.OnClickListener, ViewPager.OnPageChangeListener{
    //region private val tabButtons: ArrayList<TextView> 用户，视频，帖子相关对应的控件
    private val tabButtons: ArrayList<TextView> by lazy(TabUserViewsFactory(this))
    //endregion

    //region private val tabIndicators: ArrayList<ImageView>
    private val tabIndicators: ArrayList<ImageView> by lazy(TabIndicatorViewsFactory(this))
    //endregion

    override fun getViewModelClass() = SearchViewModel::class.java

    //region pagerAdapter: SearchPagerAdapter? = null
    private var pagerAdapter: SearchPagerAdapter? = null
    //endregion

    //region hasKeyword: Boolean
    internal var hasKeyword = false
    //endregion

    //region selectedTab: Int
    internal var selectedTab: Int = 0
    //endregion

    //region keyword: String = ""
    internal var keyword = ""
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_user)
        // Runs after setContentView so the synthetic view references resolve.
        bindViews()
        initViews()
    }

    //region 弹出键盘的好一些，但是需要保存一个状态，是否初次弹出
    private var firstResume = true

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            // Only the first resume opens the keyboard. Later resumes, such as returning from
            // another screen, leave it as it was.
            KeyboardUtils2.showSoftInputDelayed(this, et_search)
            firstResume = false
        }
    }
    //endregion


    override fun onFirstResume() {
        // Search page statistics are reported once, here, rather than on every resume.
        super.onFirstResume()
        //视频，相关，用户搜索页面的Re
        PageStatisticReporter.reportSearchResult()
        //视频，相关，用户搜索页面的Rechblk
        DisplayBlockReporter.reportSearchRe("search_rechblk")
    }
    private fun bindViews() {
        //region 为每个 tabButton 设置点击监听器
        tabButtons.forEachIndexed { index, _ ->
            tabButtons[index].setOnClickListener(
                TabClickListener(index,this)
            )
        }
    }
    //endregion

    //region updateTabStyle(view: TextView, selected: Boolean) 根据第二个参数，来控制当前view的样式
    private fun updateTabStyle(view: TextView, selected: Boolean) {
        if (selected) {
            view.setTextColor(view.resources.getColor(R.color.colorProfileSelect))
            view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            view.setTextColor(view.resources.getColor(R.color.colorProfileUnselect))
            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
    //endregion

    //region 更新首页的标签
    internal fun updateTabs(tabIndex: Int) {
        // Exactly the matching tab is styled selected and only its indicator shown; an index
        // outside the lists leaves every tab unselected.
        tabButtons.forEachIndexed { index, view ->
            updateTabStyle(view, tabIndex == index)
        }

        tabIndicators.forEachIndexed { index, imageView ->
            imageView.setVisibleOrInvisible(tabIndex == index)
        }

        // If this changes the page, the pager calls onPageSelected, which re-enters updateTabs
        // with the same index. In that inner call the page is already current, so nesting stops
        // after one level, and performSearch runs in both calls.
        vp_search_result.currentItem = tabIndex

        // Uses the stored keyword, which only the keyboard search action updates. Switching tabs
        // therefore repeats the last committed search on the new page, even if the field text has
        // since changed.
        performSearch()
    }
    //endregion

    //region private fun initViews()
    //首次加载页面会走
    private fun initViews() {
        StatusBarHelper.setStatusBarTheme(this, true)
        //给顶部加上实际的状态栏的高
        AndroidUtils.applyStatusBarMargin(this,et_search)

        //顶部上面栏的动态布局tab_bar_search_result,第一参数view
        tab_bar_search_result.setVisibleOrInvisible(false)
        //姓名，视频介绍。。结果显示的位置。
        vp_search_result.setVisibleOrInvisible(false)

        // The watcher only flips hasKeyword and the clear button; nothing is searched while
        // typing.
        et_search.addTextChangedListener(searchTextWatcher)
        //WARNING:这里只是给键盘搜索键，设置了监听事件
        et_search.setOnEditorActionListener(editorActionListener)

        // Both clicks go to onClick, which dispatches by view id.
        tv_cancel.setOnClickListener(this)
        iv_search_clear.setOnClickListener(this)

        //让输入框获取焦点
        et_search.requestFocus()

        // The adapter receives this activity's view model; performSearch later asks it to search
        // by page index.
        pagerAdapter = SearchPagerAdapter(supportFragmentManager, viewModel)
        vp_search_result.adapter = pagerAdapter
        // Swipes reach updateTabs through onPageSelected, so a swipe both restyles the tabs and
        // searches the new page.
        vp_search_result.setOnPageChangeListener(this)
        // Keeps up to two pages on each side of the current one alive, instead of the default one.
        vp_search_result.offscreenPageLimit = 2
    }
    //endregion

    //region Onclick
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                // Clearing the text fires the watcher, which hides this button and clears
                // hasKeyword; the committed keyword and the shown results stay.
                R.id.iv_search_clear -> et_search.setText("")
                R.id.tv_cancel -> {
                    // overridePendingTransition follows finish so the exit uses a fade instead of
                    // the default animation.
                    finish()
                    KeyboardUtils2.hideSoftInput(this)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }
    //endregion

    //region OnPageChangeListener
    override fun onPageSelected(position: Int) {
        updateTabs(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
    //endregion

    //region searchTextWatcher
    private val searchTextWatcher: TextWatcher = SearchTextWatcher(this)

    //用户输入监听
    private class SearchTextWatcher(val activity:SearchActivity): TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Text of only spaces counts as no keyword, matching the trim applied when the keyword
            // is committed.
            if (s.isNullOrBlank()) {
                activity.hasKeyword = false
                activity.iv_search_clear.setVisibleOrInvisible(false)
            } else {
                activity.hasKeyword = true
                activity.iv_search_clear.setVisibleOrInvisible(true)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


    //endregion

    //region 编辑完成时的监听器
    private val editorActionListener: TextView.OnEditorActionListener = SearchEditorActionListener(this)
    //endregion

    //region performSearch()
    internal fun performSearch() {
        //首先对关键字进行分类，调试关键字打开本地视频上传页
        if (keyword.trim() == "pizza.debug.uploadlocalvideo") {
            // The debug keyword is compared after trimming, so surrounding spaces still match. It
            // leads to the local media upload page behind the external storage permission, with
            // this rationale text handed to StoragePermissionAction for its dialog.
            val rationale = getString(R.string.permission_rationale_read_external_storage)
            requestPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    rationale, UploadLocalMediaLauncher,
                    StoragePermissionAction(this, rationale))
        } else if (!DebugFlagHandler.handleDebugKey(keyword)) {
            // When handleDebugKey returns true the keyword is taken as a debug key, so only other
            // keywords reach the adapter, searched on the page now shown.
            pagerAdapter?.search(keyword, vp_search_result.currentItem)
        }
    }
    //endregion
}
