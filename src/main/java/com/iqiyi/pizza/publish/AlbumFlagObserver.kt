/*
 * Passes each non-null Boolean it observes to activity.applyPrivacy; a null emission is logged and
 * then dropped.
 */
package com.iqiyi.pizza.publish

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util2.Logger2

class AlbumFlagObserver(val activity: FeedPublishActivity) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        Logger2.debug(activity.javaClass, "mIsAlbum change")
        when (t) {
            null -> return
            else -> activity.applyPrivacy(t)
        }
    }
}
