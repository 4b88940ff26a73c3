package com.iqiyi.pizza.edit.videocut

class SegmentCutViewControllerProvider(
        private val activity: CutLocalVideoActivity
) : () -> SegmentCutViewController {
    /**
     * Fetches the controller from activity.viewModel11 by class on every invoke.
     */
    override fun invoke(): SegmentCutViewController {
        return activity.viewModel11.get(SegmentCutViewController::class.java)
    }
}
