/*
 * Tracks the pager's scroll state and direction for the fragment. It updates the current feed
 * index when a forward scroll begins and loads more feeds when the user drags past the last page.
 */
package com.iqiyi.pizza.recommend.video

import android.support.v4.view.ViewPager
import com.iqiyi.pizza.util2.Logger2

internal class PageChangeListener(private val owner: RecommendFragment): ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
        owner.updateScrollState(state)
        // Clearing the offset at idle lets the next scroll record a fresh starting offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) owner.lastOffset = 0
        owner.isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when {
            // The first callback of a scroll records its offset; a later, larger offset means a
            // forward move. For example, 30 then 80 sets the index to position + 1.
            owner.lastOffset <= 0 -> owner.lastOffset = positionOffsetPixels
            positionOffsetPixels > owner.lastOffset -> owner.viewModel?.setCurrentFeedIndex(position + 1)
        }

        Logger2.debug(javaClass, "isDragPage: ${owner.isDragPage}, isLastPage: ${owner.isLastPage}, offset: $positionOffsetPixels")
        // Dragging past the last page loads the next batch
        if (owner.isDragPage && owner.isLastPage && positionOffsetPixels == 0) {
            owner.viewModel?.loadFeeds(1)
        }
    }

    override fun onPageSelected(position: Int) {
        owner.lastPageTime = System.currentTimeMillis()
        Logger2.debug(javaClass, "position: $position, size: ${owner.viewModel?.feeds?.size ?: 0}")
        // With 5 feeds only position 4 counts as last; with no feeds the target is -1, so no
        // position matches.
        owner.isLastPage = position == (owner.viewModel?.feeds?.size ?: 0) - 1
        owner.selectPager(position)
    }
}
