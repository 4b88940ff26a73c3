/*
 * Requests the popularity count of one POI by its id and passes the integer from the response
 * through unchanged.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class PoiPopularityResource(private val repo: PoiRepo, private val poiId: String, context: CoroutineContext)
    : NetworkBoundResource<Int, Int>(context) {

    override fun createCall(): LiveData<ApiResponse<Int>> = repo.requester.getPOIPopularity(poiId)

    /**
     * apply discards the result of postProcess and returns obj, so a null body stays null.
     */
    override fun processResponseBody(obj: Int?) = obj.apply { postProcess(this) }

    private fun postProcess(obj: Int?) = obj

    /**
     * Returns true for any value.
     */
    override fun shouldFetch(data: Int?): Boolean = true
}
