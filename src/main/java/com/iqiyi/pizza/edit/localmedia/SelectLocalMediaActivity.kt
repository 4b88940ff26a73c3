/*
 * Hosts a two-tab pager, with tab 0 for videos and tab 1 for pictures, and sends the selected
 * items on to the matching editor screen. Tab clicks and pager swipes both end in selectTab, which
 * restyles the tabs and refreshes the next button. The selection counts in
 * LocalMediaViewController's LiveData reach updateNextButton through the two count observers, and
 * only the count for the tab currently shown is applied. The separate listener, observer and
 * initializer classes call back through the companion object because the members they need are
 * private. On next, goToNextPage checks the visible tab's selection, then either launches an
 * editor or shows a toast, and reports the count.
 */
package com.iqiyi.pizza.edit.localmedia

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.data.model.MusicModel
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.edit.imagemovie.ImageVideoEditActivity
import com.iqiyi.pizza.edit.videocut.CutLocalVideoActivity
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_select_local_video.*

class SelectLocalMediaActivity
    : BaseLifecycleActivity<SelectLocalMediaViewModel>(), ViewPager.OnPageChangeListener {

    // These are bridges for the separate listener, observer and initializer classes, which cannot
    // reach this activity's private members or its viewModel themselves.
    companion object {

        fun viewModelOf(activity: SelectLocalMediaActivity): SelectLocalMediaViewModel {
            return activity.viewModel
        }

        fun onTabClicked(activity: SelectLocalMediaActivity, position: Int) {
            activity.selectTab(position)
        }

        fun onCountChanged(activity: SelectLocalMediaActivity, tabIndex: Int, count: Int) {
            activity.updateNextButton(tabIndex, count)
        }

        fun onNextClicked(activity: SelectLocalMediaActivity) {
            activity.goToNextPage()
        }
    }

    override fun getViewModelClass() = SelectLocalMediaViewModel::class.java

    // Resolved on first access, which is observeCounts during onCreate, by ViewModelInitializer
    // asking this activity's view model for the controller. Counts and media lists all come from
    // it.
    private val localMediaViewController: LocalMediaViewController by lazy(ViewModelInitializer(this))

    private var preselectedMusic: MusicModel? = null

    private var userTopic: Topic? = null

    private var fromCoshoot = false

    private var pagerAdapter: LocalMediaPagerAdapter? = null

    // Tab whose styling is currently shown; the pager starts on tab 0.
    private var styledTab = 0

    // Fills the three fields below, which goToNextPage later passes on unchanged to the next
    // editor. Missing extras leave the music and topic null and fromCoshoot false.
    private fun readIntentExtras() {
        preselectedMusic = intent.getSerializableExtra("preselected_music_path") as MusicModel?
        userTopic = intent.getParcelableExtra("usr_topic")
        fromCoshoot = intent.getBooleanExtra("from_coshoot", false)
    }

    private fun initViews() {
        StatusBarHelper.instance.setStatusBarMode(this, true, true)

        AndroidUtils.applyStatusBarMargin(this, action_bar_select_local)

        action_bar_select_local.setTitle(resources.getString(R.string.local_upload))
        action_bar_select_local.setListener(SelectLocalActionListener(this))

        tv_tab_video.setOnClickListener(VideoTabClickListener(this))
        tv_tab_picture.setOnClickListener(PictureTabClickListener(this))
        // The activity listens to the pager itself so that swipes go through onPageSelected and
        // restyle the tabs the same way clicks do.
        vp_local_media.addOnPageChangeListener(this)

        // The adapter's positions 0 and 1 match the tab indices used by every method here.
        pagerAdapter = LocalMediaPagerAdapter(supportFragmentManager)
        vp_local_media.adapter = pagerAdapter
    }

    // Both observers pass their tab index into updateNextButton, which drops an update while its
    // tab is not shown.
    private fun observeCounts() {
        localMediaViewController.getVideoSelectedIndex().observe(this, VideoCountObserver(this))
        localMediaViewController.getPictureSelectedIndex().observe(this, PictureCountObserver(this))
    }

    // Tab positions: 0 = video, 1 = picture
    private fun selectTab(position: Int) {
        // Because styledTab is updated before currentItem is set, the onPageSelected call that
        // setting currentItem triggers comes straight back here and returns at once. Styling and
        // the pingback therefore happen once per switch. Since styledTab starts at 0, selectTab(0)
        // does nothing until another tab has been selected.
        if (styledTab == position) {
            return
        }
        styledTab = position

        vp_local_media.currentItem = position

        if (position == 0) {
            PingbackReporter.reportEditFeatures("video_tab")

            tv_tab_video.setTextColor(ContextCompat.getColor(this, R.color.colorTextBackground))
            tv_tab_video.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            v_tab_video_indicator.setVisibleOrInvisible(true)

            tv_tab_picture.setTextColor(ContextCompat.getColor(this, R.color.gingerbreadTextMinor))
            tv_tab_picture.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            v_tab_picture_indicator.setVisibleOrInvisible(false)

            // Refreshes the button with the newly shown tab's latest count, because updates for
            // the hidden tab were ignored. A count that was never set is treated as 0, which hides
            // the button.
            updateNextButton(0, localMediaViewController.getVideoSelectedIndex().value?: 0)
        } else {
            PingbackReporter.reportEditFeatures("photo_tab")

            tv_tab_picture.setTextColor(ContextCompat.getColor(this, R.color.colorTextBackground))
            tv_tab_picture.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            v_tab_picture_indicator.setVisibleOrInvisible(true)

            tv_tab_video.setTextColor(ContextCompat.getColor(this, R.color.gingerbreadTextMinor))
            tv_tab_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            v_tab_video_indicator.setVisibleOrInvisible(false)

            updateNextButton(1, localMediaViewController.getPictureSelectedIndex().value?: 0)
        }
    }

    // There are three outcomes: a count of 0 hides the button, an invalid selection shows the
    // count in the minor colour, and anything else shows it in the accent colour.
    private fun updateNextButton(tabPosition: Int, count: Int) {
        if (currentTabIndex() != tabPosition) {
            return
        }

        val isVideoNotValid = when (tabPosition) {
            0 -> {
                // For videos, validity ignores count and re-sums the durations of the selected
                // items, those with selectedIndex > 0. For example, clips of 1200 and 1500 total
                // 2700, which is under 3000, so the button is dimmed.
                val list = localMediaViewController.getMediaList(0).filter { it.selectedIndex > 0 }
                list.sumBy { it.duration.toInt() } < 3*1000
            }

            else -> {
                false
            }
        }
        // A single selected picture dims the button, and goToNextPage refuses that case with a
        // toast.
        val isFirstPictureDeselected = (tabPosition == 1) and (count == 1)
        if (count == 0) {
            tv_next.setVisibleOrInvisible(false)
        } else if (isVideoNotValid or isFirstPictureDeselected) {
            tv_next.setVisibleOrInvisible(true)
            tv_next.text = getString(R.string.local_select_media_next_with_number, count.toString())
            tv_next.setTextColor(ContextCompat.getColor(this, R.color.gingerbreadTextMinor))
        } else {
            tv_next.setVisibleOrInvisible(true)
            tv_next.text = getString(R.string.local_select_media_next_with_number, count.toString())
            tv_next.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        }
    }

    // The pager's current item, not styledTab, decides which tab's count updateNextButton applies.
    private fun currentTabIndex() = vp_local_media.currentItem

    // Acts only on the visible tab. Whichever branch runs, it yields the number of selected items,
    // and that number is reported even when a toast blocked navigation.
    private fun goToNextPage() {
        val count = when (currentTabIndex()) {
            0 -> {
                val list = this
                        .localMediaViewController
                        .getMediaList(0)
                        .filter { it.selectedIndex > 0 }
                        .sortedWith(SelectedIndexComparator())
                // Uses the same 3000 threshold as updateNextButton, so a dimmed video button leads
                // to the too-short toast here.
                val duration = list.sumBy { it.duration.toInt() }.toLong()

                if (duration >= 3*1000) {
                    // Sums the file sizes over the selection and compares the total with
                    // 300*1024*1024, which is 314,572,800.
                    val size = list.map { MediaFileUtils.getFileSize(it.path?: "") }
                            .sum()
                    if (size > 300*1024*1024) {
                        AndroidUtils.showToastWithGravity(this, resources.getString(R.string.local_select_video_too_large))
                    } else {
                        Logger2.debug(SelectLocalMediaActivity::class.java, "go to next page, ${list.size} videos selected")
                        // The editor receives a copy of the list in SelectedIndexComparator order,
                        // together with the summed duration.
                        CutLocalVideoActivity.start(this, ArrayList(list), duration, preselectedMusic, userTopic, fromCoshoot)
                    }
                } else {
                    AndroidUtils.showToastWithGravity(this, getString(R.string.local_select_video_too_short))
                }

                list.size
            }

            else -> {
                val list = this
                        .localMediaViewController
                        .getMediaList(1)
                        .filter { it.selectedIndex > 0 }
                        .sortedWith(SelectedIndexComparatorAlt())
                // A single selected picture is refused with a toast, which matches the dimmed
                // button state.
                if (list.size != 1) {
                    ImageVideoEditActivity.launch(this, ArrayList(list), userTopic, fromCoshoot)
                    Logger2.debug(SelectLocalMediaActivity::class.java, "go to next page, ${list.size} pictures selected")
                } else {
                    AndroidUtils.showToastWithGravity(this, getString(R.string.local_select_picture_too_few))
                }
                list.size
            }
        }

        PingbackReporter.reportUploadTitle("next_step", count.toString())
    }

    // The pingback and the exit animation run after super.finish(). Every call to finish counts as
    // cancel_upload, not only a back press.
    override fun finish() {
        super.finish()
        PingbackReporter.reportEditFeatures("cancel_upload")
        overridePendingTransition(R.anim.anim_beauty_window_out, R.anim.anim_beauty_window_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews touches the synthetic views, and observeCounts
        // depends on the lazy controller.
        setContentView(R.layout.activity_select_local_video)

        readIntentExtras()
        initViews()
        observeCounts()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        DisplayBlockReporter.reportUploadHp("upload_title")
    }

    override fun onResume() {
        super.onResume()
        // Reports on every resume, whereas onFirstResume above reports its display block
        // separately.
        PageStatisticReporter.reportUploadHpFromShoot()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        selectTab(position)
    }
}
