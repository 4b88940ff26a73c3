/*
 * Binds one vertical row whose itemView is a ViewPager that pages horizontally through an initial
 * feed and its similar feeds. On first use bind creates a HorizontalPlayerListAdapter. On a reused
 * holder it updates the existing adapter and tells it the similar feeds changed, then jumps to the
 * requested page. The stored vPosition lets a refresh sent to every row reach only the matching
 * one.
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.support.v4.view.ViewPager
import android.view.View

import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewPool
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.recommend.video.FeedAction
import com.iqiyi.pizza.recommend.video.HorizontalPlayerListAdapter
import com.iqiyi.pizza.recommend.video.helper.PlayerListViewHelper
import com.iqiyi.pizza.recommend.video.helper.PlayerPagerHelper

import java.lang.ref.WeakReference

class PlayerListViewHolder(itemView: View) : PagerViewHolder(itemView), PlayerListViewHelper {

    /**
     * -1 marks an unbound row, so it matches no non-negative row index in onSimilarFeedsRefreshed.
     */
    var vPosition = -1

    fun bind(initFeed: Feed,
             similarFeeds: List<Feed>? = null,
             vPosition: Int,
             initPosition: Int,
             feedActionRef: WeakReference<FeedAction>,
             pagerHelperRef: WeakReference<PlayerPagerHelper>,
             viewPool: PagerViewPool) {
        this.vPosition = vPosition
        val pager = itemView as ViewPager
        val adapter = pager.adapter
        if (adapter == null) {
            pager.adapter = HorizontalPlayerListAdapter(initFeed, similarFeeds, feedActionRef, pagerHelperRef, viewPool).apply {
                this.vPosition = vPosition
            }
        } else {
            val horizontalAdapter = adapter as HorizontalPlayerListAdapter
            horizontalAdapter.vPosition = vPosition
            horizontalAdapter.initFeed = initFeed
            horizontalAdapter.similarFeeds = similarFeeds
            horizontalAdapter.onSimilarFeedsRefreshed()
        }
        // false jumps without a smooth scroll, so a rebound row opens directly on initPosition.
        pager.setCurrentItem(initPosition, false)
    }

    override fun reset() {
        vPosition = -1
        val pager = itemView as ViewPager
        pager.setCurrentItem(0)
        (pager.adapter as HorizontalPlayerListAdapter).reset()
    }

    override fun release() {
        val pager = itemView as ViewPager
        // With the adapter gone, the next bind builds a fresh one.
        pager.adapter = null
    }

    override fun canReuse() = true

    override fun vPosition() = vPosition

    override fun onSimilarFeedsRefreshed(vPosition: Int) {
        // Every row receives the refresh; only the row bound to this vPosition forwards it to its
        // adapter.
        if (this.vPosition == vPosition) {
            val pager = itemView as ViewPager
            (pager.adapter as HorizontalPlayerListAdapter).onSimilarFeedsRefreshed()
        }
    }
}
