/*
 * Frees cover images in the discovery list while the page is hidden. It sets every cover inside
 * each attached row's horizontal list to null. Only child views currently attached to the
 * RecyclerView are walked, not every adapter item.
 */
package com.iqiyi.pizza.discovery

import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView

internal class RecyclerImageClearRunnable(private val fragment: DiscoveryFragment) : Runnable {
    override fun run() {
        // Covers are only released while the page is not shown
        if (fragment.discoveryList.isEmpty() || (fragment.userVisible && fragment.isResumed)) {
            return
        }
        val discoveryRecyclerView = fragment.view?.findViewById<RecyclerView>(ViewIds.rv_topic_list)
        if (discoveryRecyclerView != null) {
            val realChildCount = discoveryRecyclerView.childCount
            // When scrollAnchor is set, the first child is skipped: with 5 attached children, only
            // indices 1 to 4 are cleared.
            for (i in (if (fragment.scrollAnchor == null) 0 else 1) until realChildCount) {
                val innerRecyclerView = discoveryRecyclerView.getChildAt(i)
                        ?.findViewById<HorizontalOptimizeRecyclerView>(ViewIds.rv_works_in_topic)
                // A row without the inner list counts as 0 children and is skipped.
                val innerChildCount = innerRecyclerView?.childCount ?: 0
                for (j in 0 until innerChildCount) {
                    (discoveryRecyclerView.getChildAt(i)
                            ?.findViewById<HorizontalOptimizeRecyclerView>(ViewIds.rv_works_in_topic)
                            ?.getChildAt(j)
                            ?.findViewById<RoundImageView>(ViewIds.iv_discovery_works_cover)
                            ?.setImageDrawable(null))
                }
            }
        }
    }
}
