/*
 * Holds publish-screen state: a loading flag, a stored location and two LiveData streams driven by
 * triggers. loadMore sets the album trigger, and switchMap turns that into a new albumResult
 * source through AlbumResultMapper. requestLocation does the same for nearbyResult through
 * PoiNearbyMapper, which receives this view model.
 */
package com.iqiyi.pizza.publish

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import com.iqiyi.pizza.data.model.AlbumResult
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PaginationResult

class PublishViewModel(application: Application) : AndroidViewModel(application) {

    var page: Int = 0

    private val loadMoreTrigger = MutableLiveData<Boolean>()
    /**
     * This starts as true, so observers see loading before any call to setLoading.
     */
    val loadingState = MutableLiveData<Boolean>().apply {
        value = true
    }

    /**
     * Both coordinates stay 0.0 until setLocation runs. A null argument also gives 0.0.
     */
    var latitude: Double = 0.toDouble()
        private set
    var longitude: Double = 0.toDouble()
        private set

    /**
     * Each value set on the trigger runs the mapper and switches albumResult to the LiveData it
     * returns.
     */
    val albumResult : LiveData<Resource<AlbumResult>> = Transformations.switchMap(loadMoreTrigger, AlbumResultMapper)

    private val locationTrigger = MutableLiveData<Boolean>()
    val nearbyResult : LiveData<Resource<PaginationResult<POINearby>>> = Transformations.switchMap(locationTrigger, PoiNearbyMapper(this))

    fun setLoading(loading: Boolean) {
        // setValue must be called on the main thread.
        loadingState.value = loading
    }

    fun setLocation(latitude: Double?, longitude: Double?) {
        this.latitude = latitude?.toDouble() ?: 0.toDouble()
        this.longitude = longitude?.toDouble() ?: 0.toDouble()
    }

    fun requestLocation() {
        // Setting true again still dispatches, so each call runs PoiNearbyMapper again.
        locationTrigger.value = true
    }

    fun loadMore() {
        loadMoreTrigger.value = true
    }
}
