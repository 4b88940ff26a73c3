/*
 * Handles a tap on one cell of the profile video grid, with the adapter position fixed when the
 * listener is created. When the view model reports a header item, position 0 opens the draft list
 * and every other position maps to a feed index one lower. The player opens with that index and
 * the visible feeds, and a click statistic is submitted for the current page.
 */
package com.iqiyi.pizza.profile.albums

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.profile.DraftListActivity
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util2.runSafe

internal class VideoItemClickListener(private val fragment: ProfileVideoFragment,
                                      private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 如果有草稿箱入口，那么它永远在第一项
        val hasDraft = fragment.viewModel?.hasHeaderItem()?:false
        if (hasDraft && position == 0) {
            // 跳转到草稿箱
            fragment.context?.let {
                Intent(it, DraftListActivity::class.java).run {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (it !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    it.startActivity(this)
                }
            }
            fragment.buildClickStatistic("video_blk", "draft_btn", position, null)
                    .run {
                        StatisticsReporter.submitClickStatistic(this)
                    }
        } else {
            val model = fragment.viewModel ?: return
            // 有草稿箱入口时，列表下标需要减去草稿箱这一项
            val index = if (hasDraft) position - 1 else position
            val src = model.visibleFeeds
            fragment.openPlayer(index, src)
            // 点统
            model.runSafe {
                // Page ids other than these three submit no statistic.
                when (fragment.pageId) {
                    "person_home", "my_home" -> {
                        fragment.buildClickStatistic("video_blk", "video_item", this@VideoItemClickListener.position, src[index].id?.toString())
                                .run {
                                    StatisticsReporter.submitClickStatistic(this)
                                }
                    }
                    "liked_list" -> {
                        fragment.buildClickStatistic("likeve_blk", "like_video", this@VideoItemClickListener.position, src[index].id?.toString())
                                .run {
                                    StatisticsReporter.submitClickStatistic(this)
                                }
                    }
                }
            }
        }
    }
}
