/*
 * Fetches the MultiCutViewController from the cut activity's view model each time it is invoked.
 */
package com.iqiyi.pizza.edit.videocut

class CutViewModelInitializer(private val activity: CutLocalVideoActivity) : () -> MultiCutViewController {

    override fun invoke(): MultiCutViewController {
        return activity.getViewModel().getController(MultiCutViewController::class.java)
    }

}
