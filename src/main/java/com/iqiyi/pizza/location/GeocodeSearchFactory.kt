/*
 * Supplies a new GeocodeSearch, bound to the given LocationActivity, each time it is invoked.
 */
package com.iqiyi.pizza.location

import com.amap.api.services.geocoder.GeocodeSearch

class GeocodeSearchFactory(
        private val activity: LocationActivity
): () -> GeocodeSearch {
    override fun invoke() = GeocodeSearch(activity)
}
