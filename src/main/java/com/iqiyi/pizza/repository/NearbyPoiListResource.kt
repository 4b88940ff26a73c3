/*
 * Fetches one page of POIs near the given coordinates for the signed-in user and converts each
 * POINearby in it into a POI.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.login.passport.PassportUtils
import kotlin.coroutines.CoroutineContext

class NearbyPoiListResource(private val repo: PoiRepo, private val latitude: String, private val longitude: String,
                            private val index: Long, context: CoroutineContext)
    : NetworkBoundResource<PaginationResult<POI>, PaginationResult<POINearby>>(context) {

    /**
     * A null body gives null and a null list stays null; otherwise total and hasMore are copied
     * and the page index comes from this resource, so index 3 with two items, total 45 and more
     * pages yields PaginationResult(3, 45, [poi, poi], true).
     */
    override fun processResponseBody(obj: PaginationResult<POINearby>?): PaginationResult<POI>? {
        return obj?.run {
            PaginationResult(index, total, list?.map { it.toPOI() }, hasMore)
        }
    }

    /**
     * Asks for 20 items per page.
     */
    override fun createCall(): LiveData<ApiResponse<PaginationResult<POINearby>>> =
            repo.requester.getNearbyPOIList(PassportUtils.getUserId(), latitude, longitude, 20, index)

    /**
     * Returns true for any data passed in.
     */
    override fun shouldFetch(data: PaginationResult<POI>?): Boolean = true
}
