/*
 * Creates a new RedirectManager bound to the activity each time it is invoked.
 */
package com.iqiyi.pizza.discovery.music

import com.android.share.redirect.RedirectManager

internal class RedirectManagerProvider(val activity: MusicRefActivity) : Function0<RedirectManager> {

    override fun invoke(): RedirectManager {
        return RedirectManager(activity)
    }
}
