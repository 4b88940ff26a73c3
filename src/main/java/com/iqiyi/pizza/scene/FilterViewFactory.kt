/*
 * Builds a filter sheet that starts on the stored filter index. Its cancel and select callbacks
 * reach the activity through this factory.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.camera.view.FilterSheetDelegate
import com.iqiyi.pizza.data.local.PrefSettings

/**
 * Creates the filter sheet for the scene camera screen.
 */
class FilterViewFactory(val activity: SceneCameraActivity) : () -> FilterSheetDelegate {

    override fun invoke(): FilterSheetDelegate {
        // Each call makes a new sheet and new callback objects.
        return FilterSheetDelegate(context = this.activity,
                selectedIndex = PrefSettings.CAMERA_FILTER_INDEX,
                cancelCallback = ResetFilterAction(this),
                filterSelected = FilterSelectAction(this))
    }
}
