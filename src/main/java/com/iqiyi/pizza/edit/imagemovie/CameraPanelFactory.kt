/*
 * Builds a filter sheet preset to the activity's current filter index. Cancelling resets the view
 * model state through ResetStateLambda, and picking a filter goes to FilterSelectLambda.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.camera.view.FilterSheetDelegate

internal class CameraPanelFactory(internal val activity: ImageVideoEditActivity) : () -> FilterSheetDelegate {

    override fun invoke(): FilterSheetDelegate =
            FilterSheetDelegate(activity,
                    ImageVideoEditActivity.getSelectedFilterIndexOf(activity),
                    cancelCallback = ResetStateLambda(this),
                    filterSelected = FilterSelectLambda(this))

}
