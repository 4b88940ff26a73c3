/*
 * Turns scene-detail results into screen actions. Success binds the scene to the activity. An
 * error logs and leaves the screen unless the redirect manager's inner flag is set. Loading and
 * null results do nothing.
 */
package com.iqiyi.pizza.discovery.topic

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.log.HydraLogger
import com.iqiyi.pizza.util2.Logger2

internal class SceneDetailObserver(private val activity: TopicDetailActivity) : Observer<Resource<Unit>> {
    override fun onChanged(t: Resource<Unit>?) {
        when (t?.status) {
            Status.SUCCESS -> {
                Logger2.debug(activity.javaClass, "scene detail retrieved")
                activity.bindScene()
            }
            Status.ERROR -> {
                // Unlike the topic observer, no error view is shown before leaving.
                if (!activity.redirectManager.inner) {
                    HydraLogger.errorWithTag(activity.javaClass.simpleName,
                            "share", "Feed fetched ERROR and finish current activity")
                    activity.onBackPressed()
                }
            }
            else -> {}
        }
    }

}
