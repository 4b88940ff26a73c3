/*
 * Function object that creates a new RedirectManager bound to the given activity each time it is
 * called.
 */
package com.iqiyi.pizza.player.common

import com.android.share.redirect.RedirectManager

internal class RedirectManagerFactory(private val activity: PlayerActivity) : () -> RedirectManager {

    override fun invoke(): RedirectManager {
        return RedirectManager(activity)
    }
}
