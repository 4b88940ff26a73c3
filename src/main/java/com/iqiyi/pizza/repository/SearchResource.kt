/*
 * Requests one page of search results for a keyword. Paging uses lastId and pageSize, and order
 * uses sortType. It fetches on every request and returns the body as received.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.SearchResult
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

/**
 * A NetworkBoundResource of SearchResult.
 */
class SearchResource internal constructor(private val repo: PizzaManager,
                                          private val keyword: String,
                                          private val lastId: Long?,
                                          private val pageSize: Int,
                                          private val sortType: String,
                                          context: CoroutineContext)
    : NetworkBoundResource<SearchResult, SearchResult>(context) {

    override fun shouldFetch(result: SearchResult?): Boolean = true

    override fun createCall(): LiveData<ApiResponse<SearchResult>> {
        // lastId is nullable and is forwarded as is, together with the other constructor values.
        return PizzaManager.liveDataRequester.search(keyword, lastId, pageSize, sortType)
    }

    /**
     * Delegates to processResult, which returns its argument, so a null body yields null.
     */
    override fun processResponseBody(response: SearchResult?): SearchResult? {
        return processResult(response)
    }

    protected fun processResult(result: SearchResult?): SearchResult? = result
}
