/*
 * Shows a rank screen made of a ViewPager of rank pages, a row of tab labels and an indicator view
 * that slides under them. onCreate sets the layout and then builds the toolbar and the pager,
 * which reports page changes back to this activity. Selecting a page re-highlights the tabs and
 * toggles swipe-back, and scrolling moves the indicator in step with the pager offset. Each resume
 * reports a page statistic, and the first resume reports which rank page is showing and clears the
 * matching pending flag.
 */
package com.iqiyi.pizza.signin

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.util2.runSafe

class GoldRankActivity : BaseSwipeBackActivity<GoldRankViewModel>(), View.OnClickListener, ViewPager.OnPageChangeListener {

    override fun getViewModelClass(): Class<GoldRankViewModel> = GoldRankViewModel::class.java

    /**
     * Created on first access by GoldRankViewModelLazy.
     */
    val viewController by lazy(GoldRankViewModelLazy(this))

    /**
     * Starts true and is cleared in onFirstResume when a page other than 0 is showing then.
     */
    var mRankPending = true

    /**
     * Starts true and is cleared in onFirstResume when page 0 is showing then.
     */
    var wRankPending = true

    private fun initToolbar() {
        StatusBarHelper.instance.setStatusBarTheme(this, true)
        val appearingView = findViewById<Toolbar>(R.id.tb_title)
        AndroidUtils.applyStatusBarMargin(this, appearingView)
        findViewById<Toolbar>(R.id.tb_title).setNavigationOnClickListener {
            finish()
        }
    }

    private fun initUi() {
        initToolbar()
        initPager()
    }

    /**
     * Built on first use by RankTabViewsLazy. A label's list index is treated as its pager page
     * index by both highlightTab and the click listeners.
     */
    private val tabButtons: ArrayList<TextView> by lazy(RankTabViewsLazy(this))

    lateinit var pagerAdapter: SignInPagerAdapter

    private fun initPager() {
        // pagerAdapter is lateinit and assigned only here, so reading it before onCreate has run
        // initPager throws.
        pagerAdapter = SignInPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_rank).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.vp_rank).addOnPageChangeListener(this)
        for ((index, tab) in tabButtons.withIndex()) {
            // Each tab gets its own listener holding that tab's list index.
            tab.setOnClickListener(RankTabClickListener(index, this))
        }
    }

    fun highlightTab(index: Int) {
        // Swipe-back closing is allowed only while page 0 is current.
        setSwipeBackEnabled(index == 0)
        // Only the tab whose index equals the argument gets the major colour and bold type; the
        // rest get minor and normal. An index outside the list leaves every tab minor.
        tabButtons.forEachIndexed { i, view ->
            val isCurrent = index == i
            view.setTextColor(resources.getColor(if (isCurrent) {
                R.color.gingerbreadTextMajor
            } else {
                R.color.gingerbreadTextMinor
            }))
            view.typeface = Typeface.defaultFromStyle(if (isCurrent) {
                Typeface.BOLD
            } else {
                Typeface.NORMAL
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_rank)
        initUi()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        Logger2.info(GoldRankActivity::class.java, "jdoe ${position}, ${positionOffset}, ${positionOffsetPixels}")
        val indicator = findViewById<View>(R.id.v_indicator)
        val p = indicator.layoutParams as RelativeLayout.LayoutParams
        // Left margin = (screen width − 152dp) × (position + offset) + 26dp. With a 1080px screen
        // at 3px per dp, page 0 gives 78px, halfway to page 1 gives 624 × 0.5 + 78 = 390px, and
        // page 1 gives 702px.
        p.leftMargin = ((AppDefaults.ScreenSize.width - AndroidUtils.dpToPx(this, 152)) * (position + positionOffset)).toInt() + AndroidUtils.dpToPx(this, 26)
        // The right margin is reset to 0 so that only the left margin places the indicator.
        p.rightMargin = 0
        // The changed params are assigned back so that the view is laid out again at the new
        // margin.
        findViewById<View>(R.id.v_indicator).layoutParams = p
    }

    override fun onPageSelected(position: Int) {
        highlightTab(position)
    }

    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportBonusPage("coin_rank")
    }

    override fun onFirstResume() {
        super.onFirstResume()
        runSafe {
            // Page 0 counts as the w rank and any other page as the m rank; rank_select is
            // reported in both cases.
            if (findViewById<ViewPager>(R.id.vp_rank).currentItem == 0) {
                wRankPending = false
                DisplayBlockReporter.instance.reportCoinRank("wrank_show")
            } else {
                mRankPending = false
                DisplayBlockReporter.instance.reportCoinRank("mrank_show")
            }
            DisplayBlockReporter.instance.reportCoinRank("rank_select")
        }
    }
}
