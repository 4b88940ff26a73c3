/*
 * Factory function object that builds the camera filter sheet, seeded with the filter index stored
 * in preferences.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.camera.view.FilterSheetDelegate
import com.iqiyi.pizza.data.local.PrefSettings

class FilterViewFactory(private val activity: CameraActivity) : () -> FilterSheetDelegate {

    override fun invoke(): FilterSheetDelegate = FilterSheetDelegate(
            activity,
            PrefSettings.CAMERA_FILTER_INDEX,
            cancelCallback = { CameraActivity.getCameraViewModel(activity).recordState.value = 0 },
            filterSelected = { it ->
                PrefSettings.CAMERA_FILTER_INDEX = it
                CameraActivity.clearFilterHint(activity)
                CameraActivity.getFilterSheet(activity).selectFilter(it)
                CameraActivity.applyFilterIndex(activity, PrefSettings.CAMERA_FILTER_INDEX)
            }
    )
}
