/*
 * Hosts a pager of shoot-mode tabs and can send the user on to CameraActivity. onCreate reads the
 * intent extras into the view controller, and setupViews then uses them to choose which tab labels
 * show, how many pages the adapter has, which tab starts selected, and whether the camera opens at
 * once. Tab clicks and pager page changes both go through selectTab, which moves the pager and
 * restyles the two tab labels. A main-thread event handler closes the screen when a
 * SimpleTaggedItem arrives that is not tagged with this activity.
 */
package com.iqiyi.pizza.camera

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.event.SimpleTaggedItem
import com.iqiyi.pizza.app.view.NoScrollViewPager
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.statistics.ShootModeReporter
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.ActivityNavigator.slideInFromRight
import com.iqiyi.pizza.util2.StatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoShootActivity : BaseLifecycleActivity<CoShootViewModel>(), ViewPager.OnPageChangeListener,
        View.OnClickListener, EventSubscriber {

    companion object {}

    override fun getViewModelClass() = CoShootViewModel::class.java

    /**
     * Created on first use, which is initIntentExtras, so it exists before setupViews reads the
     * values stored on it.
     */
    private val viewController: CoShootViewController by lazy(CoShootViewModelLazy(this))

    private var pagerAdapter: CoShootTabPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_co_shoot)
        initIntentExtras()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super, so the still and bottom-out animations are set as the transition for
        // this screen's exit.
        overridePendingTransition(R.anim.anim_act_transition_still, R.anim.anim_act_bottom_out)
    }

    /**
     * Missing extras fall back to mode level 1, tab 0 and no advanced default. This must run
     * before setupViews, which reads all three values.
     */
    private fun initIntentExtras() {
        viewController.shootModeLevel = intent.getIntExtra("extra_use_advanced_shoot", 1)
        viewController.selectedShootTab = intent.getIntExtra("extra_shoot_tab_selected", 0)
        viewController.defaultDisplayAdvanced = intent.getBooleanExtra("extra_default_display_advanced", false)
    }

    private fun setupViews() {
        StatusBarHelper.setStatusBarMode(this, true, true)

        val ivClose = findViewById<ImageView>(ViewIds.iv_close)
        applyStatusBarMargin(this, ivClose)

        // Shoot mode 2 shows both the prime and the advanced tab
        if (viewController.shootModeLevel == 2) {
            findViewById<TextView>(ViewIds.tv_tab_prime).setVisibleOrGone(true)
            findViewById<TextView>(ViewIds.tv_tab_prime).setOnClickListener(this)

            findViewById<TextView>(ViewIds.tv_tab_advanced).setVisibleOrGone(true)
            findViewById<TextView>(ViewIds.tv_tab_advanced).setOnClickListener(this)
        }

        findViewById<ImageView>(ViewIds.iv_close).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_normal_shoot).setOnClickListener(this)

        findViewById<NoScrollViewPager>(ViewIds.vp_record_mode_tabs).addOnPageChangeListener(this)
        // Only level 2 gets two pages, and every other level, including the default 1, gets one.
        // For example, level 2 makes isShowPrimeTab false, so the adapter is built with 2.
        val isShowPrimeTab = viewController.shootModeLevel != 2
        pagerAdapter = CoShootTabPagerAdapter(if (isShowPrimeTab) 1 else 2, supportFragmentManager)
        findViewById<NoScrollViewPager>(ViewIds.vp_record_mode_tabs).adapter = pagerAdapter

        // Runs after the adapter is attached, so the pager already has its pages when the tab is
        // selected.
        if (viewController.defaultDisplayAdvanced) {
            selectTab(1)
        }
        // When tab 1 is requested, the camera opens at once on top of this screen, which is not
        // finished and stays underneath.
        if (viewController.selectedShootTab == 1) {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("extra_show_co_shoot", true)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSceneDownloadStateUpdateEvent(event: SimpleTaggedItem) {
        if (event.tag == this) {
            return
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored, and an id with no branch below does nothing.
        if (v == null) return
        when (v.id) {
            R.id.tv_tab_prime -> {
                // Reporting runs before selectTab, so it still fires when the tapped tab is
                // already selected and selectTab returns early.
                trackShootMode("basic_btn")
                selectTab(0)
            }
            R.id.tv_tab_advanced -> {
                trackShootMode("advanced_btn")
                selectTab(1)
            }
            R.id.iv_close -> {
                finish()
            }
            R.id.tv_normal_shoot -> {
                PingbackReporter.reportChangeModel("shoot_video")
                DisplayBlockReporter.reportChangeModel()
                // Opens the camera with the same extra that startup uses for tab 1, plus a
                // slide-in animation. This screen is left open.
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("extra_show_co_shoot", true)
                startActivity(intent)
                slideInFromRight(this)
            }
        }
    }

    private fun trackShootMode(what: String) {
        PingbackReporter.reportBeginPublish(what)
        ShootModeReporter.reportCoinHistory()
        DisplayBlockReporter.reportShootHome()
    }

    private fun selectTab(index: Int) {
        // The guard stops repeat work. Setting currentItem triggers onPageSelected, which calls
        // selectTab again with the pager already on that index, and that nested call returns here.
        // For example, selectTab(1) from page 0 moves the pager, makes the advanced label bold in
        // colorTextBackground, and sets the prime label to normal in gingerbreadTextMajor.
        if (findViewById<NoScrollViewPager>(ViewIds.vp_record_mode_tabs).currentItem == index) {
            return
        }
        findViewById<NoScrollViewPager>(ViewIds.vp_record_mode_tabs).currentItem = index
        when (index) {
            0 -> {
                findViewById<TextView>(ViewIds.tv_tab_prime).setTextColor(ContextCompat.getColor(this, R.color.colorTextBackground))
                findViewById<TextView>(ViewIds.tv_tab_prime).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(ViewIds.tv_tab_advanced).setTextColor(ContextCompat.getColor(this, R.color.gingerbreadTextMajor))
                findViewById<TextView>(ViewIds.tv_tab_advanced).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            else -> {
                findViewById<TextView>(ViewIds.tv_tab_advanced).setTextColor(ContextCompat.getColor(this, R.color.colorTextBackground))
                findViewById<TextView>(ViewIds.tv_tab_advanced).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(ViewIds.tv_tab_prime).setTextColor(ContextCompat.getColor(this, R.color.gingerbreadTextMajor))
                findViewById<TextView>(ViewIds.tv_tab_prime).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Keeps the label styling in step with the pager whatever changed the page, including
        // selectTab's own currentItem assignment.
        selectTab(position)
    }
}
