/*
 * Loading-view retry hook: reloads the feeds for the current audio's id, which may be null, and
 * always allows the retry.
 */
package com.iqiyi.pizza.discovery.music

import com.iqiyi.pizza.app.view.LoadingView

class RetryListener(private val activity: MusicRefActivity) : LoadingView.RetryListener {

    override fun canRetry(): Boolean {
        activity.viewController.loadFeeds(activity.viewController.audio?.id)
        return true
    }

}
