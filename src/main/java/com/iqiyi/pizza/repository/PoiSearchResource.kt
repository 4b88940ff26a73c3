/*
 * Searches for POIs by keyword and city near the given coordinates, one page of 20 at a time, and
 * maps each POISearch result to a POI.
 */
package com.iqiyi.pizza.repository

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.POISearch
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import kotlin.coroutines.CoroutineContext

class PoiSearchResource(private val repo: PoiRepo, private val keyword: String, private val city: String,
                        private val index: Long, private val latitude: String, private val longitude: String,
                        context: CoroutineContext)
    : NetworkBoundResource<PaginationResult<POI>, PaginationResult<POISearch>>(context) {

    override fun createCall(): LiveData<ApiResponse<PaginationResult<POISearch>>> =
            repo.requester.searchPOIList(latitude, longitude, index, 20, keyword, city)


    /**
     * This uses the same mapping as the nearby list: a null body gives null, total and hasMore are
     * copied, and the page index comes from this resource, not from obj.
     */
    override fun processResponseBody(obj: PaginationResult<POISearch>?): PaginationResult<POI>? =
            obj?.run { PaginationResult(index, total, list?.map { it.toPOI() }, hasMore) }

    override fun shouldFetch(data: PaginationResult<POI>?): Boolean = true
}
