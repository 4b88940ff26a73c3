/*
 * Relays the pull-to-refresh header's pixel offset to the fragment's tab listener while the header
 * moves, after the base listener runs.
 */
package com.iqiyi.pizza.recommend.video

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

internal class HeaderMoveListener(private val owner: RecommendFragment): SimpleMultiPurposeListener() {

    override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
        super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
        // Nothing happens unless the tab listener reference is set and still resolves.
        owner.tabListener?.get()?.selectTab(offset)
    }
}
