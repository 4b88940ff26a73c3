/*
 * Passes each resource's boolean data to the detail screen's updateSubscribeButton and skips a
 * null resource or null data.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource

internal class BooleanStateObserver(private val activity: AlbumDetailActivity) : Observer<Resource<Boolean>> {
    override fun onChanged(it: Resource<Boolean>?) {
        it?.data?.let {
            activity.updateSubscribeButton(it)
        }
    }
}
