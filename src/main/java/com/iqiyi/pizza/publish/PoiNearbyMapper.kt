/*
 * Supplies nearby points of interest for the publish screen, based on the view model's current
 * coordinates.
 */
package com.iqiyi.pizza.publish

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.repository.PoiRepo

class PoiNearbyMapper(val viewModel: PublishViewModel) :
        Function<Boolean, LiveData<Resource<PaginationResult<POINearby>>>> {

    /**
     * The refresh flag is ignored, and each call loads the view model's current latitude and
     * longitude again, passed as strings.
     */
    override fun apply(refresh: Boolean): LiveData<Resource<PaginationResult<POINearby>>>? {
        return PoiRepo.instance.loadNearbyPois(viewModel.latitude.toString(), viewModel.longitude.toString())
    }
}
