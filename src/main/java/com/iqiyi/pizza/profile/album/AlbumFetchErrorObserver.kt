/*
 * Reacts to album fetch results on the detail screen. Success binds the album info. Error goes
 * back unless the redirect manager's inner flag is set.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util2.Logger2

internal class AlbumFetchErrorObserver(private val activity: AlbumDetailActivity) : Observer<Resource<Unit>> {
    override fun onChanged(it: Resource<Unit>?) {
        // A null resource or any other status, such as loading, leaves the screen unchanged.
        if (it?.status == Status.SUCCESS) {
            activity.bindAlbumInfo()
        } else if (it?.status == Status.ERROR) {
            if (!activity.redirectManager.inner) {
                Logger2.debug(activity.javaClass, "-----share---- feed fetched ERROR and finish current activity")
                activity.onBackPressed()
            }
        }
    }
}
