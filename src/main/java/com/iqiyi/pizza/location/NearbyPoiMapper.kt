package com.iqiyi.pizza.location

import a.a.a.c.a_2
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.repository.PoiRepo

class NearbyPoiMapper(private val model: LocationAddViewModel)
    : a_2<Long, LiveData<Resource<PaginationResult<POI>>>> {

    /**
     * Turns a cursor into a new load at the model's current latitude and longitude, passed as
     * strings.
     */
    override fun apply(input: Long): LiveData<Resource<PaginationResult<POI>>> =
            PoiRepo.loadPois(model.getLatitude().toString(),
                    model.getLongitude().toString(), input)

}
