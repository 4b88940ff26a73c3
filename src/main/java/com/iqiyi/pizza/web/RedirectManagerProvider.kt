/*
 * Factory that builds a new RedirectManager for the activity on each call.
 */
package com.iqiyi.pizza.web

import com.android.share.redirect.RedirectManager

internal class RedirectManagerProvider (private val activity: WebViewActivity) : () -> RedirectManager {
    override fun invoke() = RedirectManager(activity)
}
