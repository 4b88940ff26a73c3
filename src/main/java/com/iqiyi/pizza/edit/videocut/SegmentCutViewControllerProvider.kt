package com.iqiyi.pizza.edit.videocut

class SegmentCutViewControllerProvider(
        private val activity: CutLocalVideoActivity
) : () -> SegmentCutViewController {
    /**
     * Fetches the controller from activity.getViewModel() by class on every invoke.
     */
    override fun invoke(): SegmentCutViewController {
        return activity.getViewModel().get(SegmentCutViewController::class.java)
    }
}
