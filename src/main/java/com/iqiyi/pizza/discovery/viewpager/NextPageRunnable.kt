/*
 * Advances one page past mLastIndex, and does nothing when there is at most one page.
 */
package com.iqiyi.pizza.discovery.viewpager

internal class NextPageRunnable(private val owner: AutoScrollTimerTask) : Runnable {

    override fun run() {
        if (owner.pager.pageCount > 1) {
            owner.pager.setCurrentItem(owner.pager.mLastIndex + 1, true)
        }
    }

}
