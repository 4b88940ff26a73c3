/*
 * Fetches popular topics on every load and exposes only the topic list from the paginated
 * response.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class PopularTopicsResource(
    private val mRepository: PizzaManager,
    private val count: Int,
    coroutineContext: CoroutineContext
) : NetworkBoundResource<List<Topic>, PaginationResult<Topic>>(coroutineContext) {
    override fun shouldFetch(data: List<Topic>?): Boolean {
        return true
    }

    override fun processResponseBody(data: PaginationResult<Topic>?): List<Topic>? {
        // A null response body gives null rather than an empty list.
        return data?.list
    }

    override fun createCall(): LiveData<ApiResponse<PaginationResult<Topic>>> {
        // The first argument is always null, so only count varies between instances.
        return PizzaManager.getLiveDataRequester().getPopularTopics(null, this.count)
    }
}
