package com.iqiyi.pizza.edit.videocut

class SingleCutViewControllerProvider(
    private val activity: CutLocalVideoActivity
) : () -> SingleCutViewController {
    /**
     * Fetches the controller from activity.getViewModel() by class on every invoke.
     */
    override fun invoke(): SingleCutViewController {
        return activity.getViewModel().get(SingleCutViewController::class.java)
    }

}
