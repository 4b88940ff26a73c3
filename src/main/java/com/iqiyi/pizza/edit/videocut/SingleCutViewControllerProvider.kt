package com.iqiyi.pizza.edit.videocut

class SingleCutViewControllerProvider(
    private val activity: CutLocalVideoActivity
) : () -> SingleCutViewController {
    /**
     * Fetches the controller from activity.viewModel11 by class on every invoke.
     */
    override fun invoke(): SingleCutViewController {
        return activity.viewModel11.get(SingleCutViewController::class.java)
    }

}
