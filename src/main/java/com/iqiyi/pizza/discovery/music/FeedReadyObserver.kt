/*
 * Hides the feed loading layout once the feed resource reports success; null and every other
 * status are ignored.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

internal class FeedReadyObserver(val activity: MusicRefActivity) : Observer<Resource<Unit>?> {

    override fun onChanged(value: Resource<Unit>?) {
        if (value?.status == Status.SUCCESS) {
            activity.hideFeedLoadingLayout()
        }
    }

}
