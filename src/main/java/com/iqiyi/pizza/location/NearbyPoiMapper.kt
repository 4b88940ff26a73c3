/*
 * Maps a paging cursor to a LiveData of one page of nearby POIs from PoiRepo, read around the view
 * model's latitude and longitude as they stand at each call.
 */
package com.iqiyi.pizza.location

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.repository.PoiRepo

class NearbyPoiMapper(private val model: LocationAddViewModel)
    : Function<Long, LiveData<Resource<PaginationResult<POI>>>> {

    override fun apply(input: Long): LiveData<Resource<PaginationResult<POI>>> =
            PoiRepo.loadPois(model.latitude.toString(),
                    model.longitude.toString(), input)

}
