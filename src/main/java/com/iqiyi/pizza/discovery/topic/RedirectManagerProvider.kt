/*
 * Creates a new RedirectManager bound to the activity on each call.
 */
package com.iqiyi.pizza.discovery.topic

import com.android.share.redirect.RedirectManager

internal class RedirectManagerProvider(private val activity: TopicDetailActivity) : () -> RedirectManager {
    override fun invoke(): RedirectManager = RedirectManager(activity)
}
