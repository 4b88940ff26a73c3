/*
 * Wraps the location endpoints of a LiveDataRequester in NetworkBoundResource objects and returns
 * their LiveData of Resource to callers. init must run before any call, since every request goes
 * through the requester it stores. Each method builds a new anonymous resource on one shared
 * dispatcher. That resource asks for a fetch whatever data it holds, makes the request in
 * createCall, then maps the response body in processResponseBody.
 */
package com.iqiyi.pizza.data

import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.POISearch
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.ApiResponse
import com.iqiyi.pizza.data.remote.LiveDataRequester
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.utils.NetworkBoundResource
import com.iqiyi.pizza.login.passport.PassportUtils
import kotlinx.coroutines.newFixedThreadPoolContext

object LocationRepo {

    /**
     * Set only by init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requester: LiveDataRequester
    /**
     * One pool of five threads, named after this object, is shared by every resource built here.
     */
    private val dispatcher = newFixedThreadPoolContext(5, javaClass.simpleName)
    /**
     * Page size sent by getNearbyPOIList and searchPOIList; getSomeNearbyPOIList sends none.
     */
    const val PAGE_SIZE = 20

    fun init(liveDataRequester: LiveDataRequester) {
        requester = liveDataRequester
    }

    /**
     * index is passed straight to the requester as the page position; the user id comes from
     * PassportUtils on each call.
     */
    fun getNearbyPOIList(lat: String, lng: String, index: Long): LiveData<Resource<PaginationResult<POI>>> {
        return object : NetworkBoundResource<PaginationResult<POI>, PaginationResult<POINearby>>(dispatcher) {

            /**
             * Returns true for any data, null included, so no cached value can stop the request.
             */
            override fun shouldFetch(data: PaginationResult<POI>?): Boolean = true

            override fun createCall(): LiveData<ApiResponse<PaginationResult<POINearby>>> {
                return requester.getNearbyPOIList(PassportUtils.getUserId(), lat, lng, PAGE_SIZE, index)
            }

            /**
             * Rebuilds the page with index, total and hasMore unchanged and only the list
             * converted. A null body gives null and a null list stays null, so "no body" differs
             * from "empty page". A body with three POINearby items gives three POI items in the
             * same order.
             */
            override fun processResponseBody(responseBody: PaginationResult<POINearby>?): PaginationResult<POI>? {
                return responseBody?.let {
                    PaginationResult(
                        it.index,
                        it.total,
                        it.list?.let { list ->
                            ArrayList<POI>().apply {
                                list.forEach { poiNearby ->
                                    add(poiNearby.toPOI())
                                }
                            }
                        },
                        it.hasMore
                    )
                }
            }
        }.asLiveData()
    }

    /**
     * Unlike the nearby lookup, this sends no user id and no index, so it always asks for the
     * requester's default page.
     */
    fun searchPOIList(lat: String, lng: String, radius: Long, query: String, region: String): LiveData<Resource<PaginationResult<POI>>> {
        return object : NetworkBoundResource<PaginationResult<POI>, PaginationResult<POISearch>>(dispatcher) {
            override fun shouldFetch(data: PaginationResult<POI>?): Boolean = true

            override fun createCall(): LiveData<ApiResponse<PaginationResult<POISearch>>> {
                return requester.searchPOIList(lat, lng, radius, PAGE_SIZE, query, region)
            }

            /**
             * Same mapping as the nearby lookup, using POISearch.toPOI for each item.
             */
            override fun processResponseBody(responseBody: PaginationResult<POISearch>?): PaginationResult<POI>? {
                return responseBody?.let {
                    PaginationResult(
                        it.index,
                        it.total,
                        it.list?.let { list ->
                            ArrayList<POI>().apply {
                                list.forEach { poiSearch ->
                                    add(poiSearch.toPOI())
                                }
                            }
                        },
                        it.hasMore
                    )
                }
            }
        }.asLiveData()
    }

    /**
     * The Int body passes through unchanged, and a null body stays null.
     */
    fun getPoiPopularity(uid: String): LiveData<Resource<Int>> {
        return object : NetworkBoundResource<Int, Int>(dispatcher) {
            override fun shouldFetch(data: Int?): Boolean = true
            override fun createCall(): LiveData<ApiResponse<Int>> = requester.getPOIPopularity(uid)

            override fun processResponseBody(responseBody: Int?): Int? {
                return responseBody
            }
        }.asLiveData()
    }

    /**
     * The raw POINearby page is returned with no conversion to POI.
     */
    fun getSomeNearbyPOIList(lat: String, lng: String): LiveData<Resource<PaginationResult<POINearby>>> {
        return object : NetworkBoundResource<PaginationResult<POINearby>, PaginationResult<POINearby>>(dispatcher) {
            override fun shouldFetch(data: PaginationResult<POINearby>?): Boolean = true

            override fun createCall(): LiveData<ApiResponse<PaginationResult<POINearby>>> {
                return requester.getSomeNearbyPOIList(PassportUtils.getUserId(), lat, lng)
            }

            override fun processResponseBody(responseBody: PaginationResult<POINearby>?): PaginationResult<POINearby>? {
                return responseBody
            }
        }.asLiveData()
    }
}
