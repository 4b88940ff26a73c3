package com.iqiyi.pizza.scene

import com.iqiyi.pizza.data.local.PrefSettings

/**
 * Called by the filter sheet when a filter is picked.
 */
class FilterSelectAction(private val owner: FilterViewFactory) : (Int) -> Unit {

    fun onFilterSelected(pos: Int) {
        if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) {
            // The preference must be written before showFilterName reads it below. While default
            // params are on, the stored index stays as it was.
            PrefSettings.CAMERA_FILTER_INDEX = pos
        }
        owner.activity.refreshLayout()
        owner.activity.cameraPresenter.setFilter(pos)
        owner.activity.showFilterName(PrefSettings.CAMERA_FILTER_INDEX)
    }

    override fun invoke(p1: Int) {
        onFilterSelected(p1)
    }
}
