package com.iqiyi.pizza.message

import com.android.share.redirect.RedirectManager

/**
 * Factory that creates a redirect manager
 */
class RedirectManagerFactory(
        private val activity: MessageActivity
) : () -> RedirectManager{
    /**
     * Each call builds a new RedirectManager bound to the activity.
     */
    override fun invoke(): RedirectManager {
        return RedirectManager(activity)
    }
}
