/*
 * Loads two message sessions one after the other and publishes a loading, error or success
 * Resource through getMoreMessages(). The second fetch starts only after the first returns
 * PizzaSuccess, and either failure ends the run with that response's msg (empty when null) and
 * code.
 */
package com.iqiyi.pizza.message

import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaSuccess

suspend fun MessageViewModel.fetchSystemAndAssistant() {
    getMoreMessages().value = Resource.loading(null)
    val systemResponse = fetchMessages(990128980)
    if (systemResponse !is PizzaSuccess) {
        getMoreMessages().value = Resource.error(null, systemResponse.msg ?: "", systemResponse.code)
        return
    }

    val assistantResponse = fetchMessages(990128979)
    if (assistantResponse !is PizzaSuccess) {
        getMoreMessages().value = Resource.error(null, assistantResponse.msg ?: "", assistantResponse.code)
        return
    }

    // Keep only the newest message of each session
    val mergedList = ArrayList<KeplerMessage<*>>()
    // An empty or null list adds nothing, so the success list holds zero, one or two messages.
    systemResponse.data?.list?.maxByOrNull { it.date }?.let { mergedList.add(it) }
    assistantResponse.data?.list?.maxByOrNull { it.date }?.let { mergedList.add(it) }
    getMoreMessages().value = Resource.success(mergedList)
}
