/*
 * Fetches the current topic's detail and replaces the view model's topic with the result. Each
 * outcome is posted to dataState as a Resource for observers.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager

/**
 * Load topic detail.
 */
internal suspend fun DiscoveryDetailViewModel.getTopicDetail() {

    // The topic must be non-null. A missing id posts an error with code "0", and no request is
    // made.
    if (topic!!.id == null) {
        dataState.value = Resource.error(null, "Empty topic id", "0")
        return
    }

    val topicId = topic!!.id!!
    val response = PizzaManager.fetchTopicDetail(topicId)
    when (response) {
        is PizzaSuccess -> {
            // A null payload keeps the existing topic but still reports success.
            response.data?.let {
                topic = it
            }
            // The topic is replaced first, so observers handling success read the fresh topic.
            dataState.value = Resource.success(Unit)
        }
        is PizzaFailure -> dataState.value = Resource.error(null, response.failureMessage,
                response.failureCode)
        is PizzaError -> dataState.value = Resource.error(null, response.msg ?: "",
                response.code)
    }
}
