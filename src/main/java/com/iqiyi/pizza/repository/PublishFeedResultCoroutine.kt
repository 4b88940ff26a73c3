/*
 * Records a feed publish statistic along with the time elapsed since startTime. A successful
 * response goes through recordPublish; any other goes through recordPublishWithResult with the
 * response code and message.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.recordPublish
import com.iqiyi.pizza.util2.recordPublishWithResult
import com.velreren.qyuploader.data.model.PendingFeed

/**
 * startTime must come from ClickUtils.getElapsedRealtime; for example, a start of 5000 read again
 * at 7300 records 2300.
 */
private fun PublishFeedResultCoroutine(response: PizzaResponse<Boolean>, feed: PendingFeed, startTime: Long) {
    if (response.isSuccessful) {
        StatisticsLogger.recordPublish(feed, (ClickUtils.getElapsedRealtime() - startTime))
    } else {
        StatisticsLogger.recordPublishWithResult(feed, 3,
                response.code, response.msg, (ClickUtils.getElapsedRealtime() - startTime))
    }
}
