package com.iqiyi.pizza.publish

/**
 * Runnable whose run passes its activity to invokePrepareCover, nothing more.
 */
class DelayedRefreshRunnable(private val activity: FeedPublishActivity) : Runnable {
    override fun run() {
        invokePrepareCover(activity)
    }

}
