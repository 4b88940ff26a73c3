/*
 * On a retry from the loading view, it refreshes the view controller and always reports that a
 * retry is allowed.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.app.view.LoadingView

internal class LoadingRetryListener(private val activity: TopicDetailActivity) : LoadingView.RetryListener {
    override fun canRetry(): Boolean {
        activity.viewController.refresh()
        return true
    }
}
