/*
 * Hands the fetched feed list, unchanged, to the job's success callback, with exactly one call per
 * run.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.Feed
import kotlinx.coroutines.CoroutineScope

internal class FeedSuccessNotifier(
    private val scope: CoroutineScope,
    private val job: ShareAndRecommendFeedsJob,
    private val feeds: List<Feed>
) {
    fun run() {
        job.callback.onSuccess(this.feeds)

    }
}
