/*
 * Builds the filter sheet for the edit preview, starting at the activity's current filter index.
 * Cancelling resets the view model's position data to 0. Choosing a filter updates the activity
 * only when the index changed, but saves the filter either way.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.camera.view.FilterSheetDelegate
import com.iqiyi.pizza.cache2.EditDataObservable
import com.iqiyi.pizza.statistics.PingbackReporter

internal class FilterPanelProvider(internal val activity: EditPreviewActivity) : () -> FilterSheetDelegate {
    override fun invoke(): FilterSheetDelegate {
        return FilterSheetDelegate(activity, activity.filterIndex, cancelCallback = {
            activity.getViewModel().getCurrentPositionData().value = 0
        }, filterSelected = { value ->
            if (activity.filterIndex != value) {
                // Picking the same index again skips the player update, the unsaved-changes flag,
                // the observable and the pingback, so repeated taps report nothing.
                activity.filterIndex = value
                activity.editorPlayerController.setRotation(value)
                activity.hasUnsavedChanges = true
                EditDataObservable.instance.setPosition(value)
                PingbackReporter.reportEvent("chose_filter", value.toString())
            }
            activity.saveFilter()
        })
    }
}
