/*
 * Loads a set of POIs near the given coordinates for the signed-in user and passes the response
 * body through without converting it.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.login.passport.PassportUtils
import kotlin.coroutines.CoroutineContext

class NearbyPoiResource(private val repo: PoiRepo, private val latitude: String, private val longitude: String, context: CoroutineContext)
    : NetworkBoundResource<PaginationResult<POINearby>, PaginationResult<POINearby>>(context) {

    override fun createCall(): LiveData<ApiResponse<PaginationResult<POINearby>>> =
            repo.requester.getSomeNearbyPOIList(PassportUtils.getUserId() ?: "", latitude, longitude)

    /**
     * apply runs postProcess only for its effect and returns obj itself, so the body, null
     * included, reaches the result unchanged.
     */
    override fun processResponseBody(obj: PaginationResult<POINearby>?) = obj.apply { postProcess(this) }

    /**
     * Returns its argument untouched.
     */
    private fun postProcess(obj: PaginationResult<POINearby>?) = obj

    /**
     * Returns true for any data passed in.
     */
    override fun shouldFetch(data: PaginationResult<POINearby>?): Boolean = true
}
