/*
 * Sends feed share feedback to the server, with the id converted to Int.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.repository.PizzaApi

internal class SendShareFeedbackCoroutine(private val feedId: Long) {
    suspend fun run() = PizzaApi.sendFeedShareFeedback(feedId.toInt())
}
