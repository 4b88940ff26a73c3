/*
 * Reacts to the feed fetch result. Success shows the feed loading layout. An error closes the
 * screen through onBackPressed unless the launch parameters mark it as inner. Null and other
 * statuses fall through both checks.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util2.Logger2

internal class FeedFetchObserver(val activity: MusicRefActivity) : Observer<Resource<Unit>> {

    override fun onChanged(value: Resource<Unit>?) {
        if (value?.status == Status.SUCCESS) {
            activity.showFeedLoadingLayout()
        } else if (value?.status == Status.ERROR && !activity.launchParams().inner) {
            Logger2.debug(activity.javaClass, "-----share---- feed fetched ERROR and finish current activity" )
            activity.onBackPressed()
        }
    }

}
