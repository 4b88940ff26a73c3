package com.iqiyi.pizza.scene

import com.iqiyi.pizza.data.local.PrefSettings

/**
 * Called by the filter sheet when a filter is picked.
 */
class FilterSelectAction(private val owner: FilterViewFactory) : (Int) -> Unit {

    fun onFilterSelected(pos: Int) {
        if (!PrefSettings.CAMERA_USE_DEFAULT_PARAMS) {
            // The picked index is stored in the preference. While default
            // params are on, the stored index stays as it was.
            PrefSettings.CAMERA_FILTER_INDEX = pos
        }
        owner.activity.refreshLayout()
        owner.activity.cameraPresenter.setFilter(pos)
        owner.activity.showFilterName(pos)
    }

    override fun invoke(pos: Int) {
        onFilterSelected(pos)
    }
}
