/*
 * Each call builds a new RedirectManager bound to the given profile activity.
 */
package com.iqiyi.pizza.profile

import com.android.share.redirect.RedirectManager

class RedirectManagerFactory(private val activity: UserProfileActivity): () -> RedirectManager {

    override fun invoke(): RedirectManager {
        return RedirectManager(activity)
    }
}
