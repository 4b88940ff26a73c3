/*
 * Turns topic-detail results into screen actions. Success binds the topic. An error shows the
 * error view and closes the screen unless the redirect manager's inner flag is set. Other states
 * are ignored.
 */
package com.iqiyi.pizza.discovery.topic

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.log.HydraLogger
import com.iqiyi.pizza.util2.Logger2

/**
 * Observer of retrieving topic detail data.
 */
internal class TopicDetailObserver(private val activity: TopicDetailActivity) : Observer<Resource<Unit>> {

    override fun onChanged(t: Resource<Unit>?) {
        when (t?.status) {
            Status.SUCCESS -> {
                Logger2.debug(activity.javaClass, "topic detail retrieved")
                activity.bindTopic()
            }
            Status.ERROR -> {
                // The error view is shown even when the screen is about to close.
                activity.showError()
                if (!activity.redirectManager.inner) {
                    HydraLogger.errorWithTag(activity.javaClass.simpleName,
                            "share", "Feed fetched ERROR and finish current activity")
                    // Leaving goes through the normal back handling rather than finishing the
                    // activity directly.
                    activity.onBackPressed()
                }
            }
            else -> {}
        }
    }

}
