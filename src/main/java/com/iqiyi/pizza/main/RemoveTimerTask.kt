/*
 * Timer task that removes each publish-list entry whose id equals taskId, then calls
 * notifyPublishList.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import java.util.TimerTask

class RemoveTimerTask(
        private val controller: PublishViewModel2,
        private val taskId: String
) : TimerTask() {
    override fun run() {
        // A TimerTask runs on the Timer's own thread, so the list work is moved to the main
        // dispatcher.
        launchWithContext(mainDispatcher) {
            controller.publishList.forEach {
                if (it.id == taskId) {
                    controller.publishList.remove(it)
                }
            }
            controller.notifyPublishList()
        }
    }
}
