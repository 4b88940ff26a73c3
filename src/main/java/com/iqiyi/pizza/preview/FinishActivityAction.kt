/*
 * Callable action that finishes the given EditPreviewActivity when invoked.
 */
package com.iqiyi.pizza.preview

internal class FinishActivityAction(private val activity: EditPreviewActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
