/*
 * Forwards a failed feed request to the job's error callback as the response's status code in text
 * form.
 */
package com.iqiyi.pizza.repository

import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class FeedErrorNotifier(
    private val scope: CoroutineScope,
    private val job: ShareAndRecommendFeedsJob,
    private val response: Response<*>?
) {
    fun run() {
        // A 404 response gives "404", and a null response gives the text "null".
        job.callback.onError("${response?.code()}")
    }
}
