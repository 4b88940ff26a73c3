/*
 * Holds the coordinates, region and keyword for the POI picker and turns cursor requests into
 * paged POI results. Callers set a cursor through loadNearby or search; switchMap passes each new
 * trigger value to NearbyPoiMapper or SearchPoiMapper, and observers of nearbyPois or searchPois
 * receive the resulting resource. Popularity lookups follow the same pattern, keyed by id.
 */
package com.iqiyi.pizza.location

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult

class LocationAddViewModel(application: Application) : AndroidViewModel(application) {

    var latitude = 0.0
        private set
    var longitude = 0.0
        private set
    private val pageSize = 20
    internal var region = ""
    var keyword = ""

    private val nearbyCursorTrigger = MutableLiveData<Long>()
    private val searchCursorTrigger = MutableLiveData<Long>()
    private val popularityTrigger = MutableLiveData<String>()
    val nearbyPois: LiveData<Resource<PaginationResult<POI>>> = Transformations.switchMap(nearbyCursorTrigger, NearbyPoiMapper(this))
    val searchPois: LiveData<Resource<PaginationResult<POI>>> = Transformations.switchMap(searchCursorTrigger, SearchPoiMapper(this))
    val popularity: LiveData<Resource<Int>> = Transformations.switchMap(popularityTrigger, PopularityMapper)
    /**
     * A zero in either coordinate counts as no location, including nulls stored as 0.0 by
     * setLocation.
     */
    fun hasLocation() = latitude != 0.0 && longitude != 0.0

    fun loadNearby(cursor: Long) {
        nearbyCursorTrigger.value = cursor
    }

    fun search(cursor: Long) {
        searchCursorTrigger.value = cursor
    }

    fun setLocation(latitude: Double?, longitude: Double?) {
        this.latitude = latitude ?: 0.0
        this.longitude = longitude ?: 0.0
    }

    fun setRegion(region: String) {
        this.region = region
    }

    /**
     * A null id is ignored and leaves the current popularity result in place.
     */
    fun loadPopularity(id: String?) {
        if (id != null) {
            popularityTrigger.value = id
        }
    }
}
