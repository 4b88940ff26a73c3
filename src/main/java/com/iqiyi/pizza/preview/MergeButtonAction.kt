/*
 * Action for the next-step button: it calls onNextStep only once materialsLoaded is true, and
 * otherwise shows the merging-please-wait toast without advancing.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.showFormattedToast

internal class MergeButtonAction(private val activity: EditPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (activity.materialsLoaded) {
            activity.onNextStep()
        } else {
            activity.showFormattedToast(R.string.merging_please_wait)
        }
    }
}
