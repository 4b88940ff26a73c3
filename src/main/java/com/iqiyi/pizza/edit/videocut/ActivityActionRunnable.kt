/*
 * Wraps a CutLocalVideoActivity as a no-argument function that calls its invokeSuperOnBackPressed.
 */
package com.iqiyi.pizza.edit.videocut

class ActivityActionRunnable(private val activity: CutLocalVideoActivity) : () -> Unit {

    override fun invoke() {
        activity.invokeSuperOnBackPressed()
    }

}
