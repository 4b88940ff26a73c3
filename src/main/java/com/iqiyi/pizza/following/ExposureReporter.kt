/*
 * Reports a batch of feed ids to the follow-list exposure statistics when the reporter is invoked
 * as a three-argument function with a page number, feed ids and positions.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.LinearLayoutManager
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.repository.PizzaRepo

class ExposureReporter(private val fragment: FollowingFeedFragment, private val layoutManager: LinearLayoutManager) : (Int, List<String>, List<Int>) -> Unit {
    override fun invoke(pageNum: Int, feedIdList: List<String>, pos: List<Int>) {
        // A report is made only while the fragment is visible to the user and the repository's
        // retry count is zero; in any other case the call does nothing.
        if (fragment.isVisibleToUser() && PizzaRepo.instance.retryCount == 0) {
            DisplayBlockReporter.instance.reportFollowList(feedIdList)
        }
    }
}
