/*
 * Handles a filter choice. It reports the choice, saves the index to the prefs unless default
 * params are on, applies it to the activity and the controller, then updates the filter level.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.statistics.PingbackReporter

class FilterChangeListener(private val activity: CameraActivity) : (Int) -> Unit {
    override fun invoke(filterIndex: Int) {
        onFilterChanged(filterIndex)
    }

    private fun onFilterChanged(filterIndex: Int) {
        PingbackReporter.reportShootFeature("chose_filter", filterIndex.toString())

        if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) {
            PrefSettings.CAMERA_FILTER_INDEX = filterIndex
        }

        setFilterIndex(activity, filterIndex)
        getController(activity).updateFilterIndex(filterIndex)
        // Reads the pref after the write above, so with default params off it equals filterIndex.
        updateFilterLevel(activity, PrefSettings.CAMERA_FILTER_INDEX)
    }
}
