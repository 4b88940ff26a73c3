/*
 * Function value that creates a new RedirectManager for AlbumDetailActivity each time it is
 * invoked.
 */
package com.iqiyi.pizza.profile.album

import com.android.share.redirect.RedirectManager

internal class RedirectManagerProvider(private val activity: AlbumDetailActivity) : () -> RedirectManager {
    override fun invoke(): RedirectManager {
        return RedirectManager(activity)
    }
}
