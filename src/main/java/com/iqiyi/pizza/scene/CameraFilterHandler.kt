package com.iqiyi.pizza.scene

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Handles camera filter data change
 */
internal class CameraFilterHandler(private val activity: SceneCameraActivity) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The stored index changes only when default params are off.
        if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) { // 如果不走默认参数
            PrefSettings.CAMERA_FILTER_INDEX = index
        }
        activity.filterIndex = index
        activity.cameraPresenter.setFilter(index)
        // Shows the name for the filter just applied.
        activity.showFilterName(index)

        PingbackReporter.reportChooseFilter("$index")
    }
}
