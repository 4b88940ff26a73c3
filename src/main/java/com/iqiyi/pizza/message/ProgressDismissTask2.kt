/*
 * When run, sets the system adapter's load state to 0; if the adapter is null, nothing happens.
 */
package com.iqiyi.pizza.message

class ProgressDismissTask2 (
        private val activity: SystemMessageActivity
) : Runnable {
    override fun run() {
        activity.systemAdapter?.setLoadState(0)
    }
}
