/*
 * Loads one topic's detail by id through NetworkBoundResource on the given coroutine context.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class TopicDetailResource internal constructor(
        private val repository: PizzaManager,
        private val topicId: Long,
        context: CoroutineContext
) : NetworkBoundResource<Topic, Topic>(context) {

    override protected fun createCall(): LiveData<ApiResponse<Topic>> {
        // topicId is the only request input, and the call goes through PizzaManager's apiService.
        return PizzaManager.apiService.getTopicDetail(topicId)
    }

    /**
     * The response body is returned unchanged.
     */
    override protected fun processResponseBody(item: Topic?): Topic? {
        return item
    }

    /**
     * Returning true means a network fetch happens every time, whatever item is passed.
     */
    override protected fun shouldFetch(item: Topic?): Boolean {
        return true
    }
}
