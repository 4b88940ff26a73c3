/*
 * Maps a paging cursor to a LiveData of one page of keyword search results from PoiRepo, using the
 * model's position, keyword and region as they stand at call time.
 */
package com.iqiyi.pizza.location

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.repository.PoiRepo

class SearchPoiMapper(private val model: LocationAddViewModel)
    : Function<Long, LiveData<Resource<PaginationResult<POI>>>> {

    /**
     * The cursor is passed through unchanged, and SearchPoiObserver adds one to it for each
     * successful page.
     */
    override fun apply(input: Long): LiveData<Resource<PaginationResult<POI>>> =
            PoiRepo.searchPois(model.latitude.toString(),
                    model.longitude.toString(), input,
                    model.keyword, model.region)

}
