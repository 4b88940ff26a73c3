package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.util2.Logger2

/** Logs whether marking the shown session as viewed reached the server. */
class ViewedStoreObserver(private val activity: InteractMessageActivity) : Observer<Resource<Unit>> {
    override fun onChanged(resource: Resource<Unit>?) {
        Logger2.debug(activity.javaClass, "viewed store of ${activity.messageTypeKey}: ${resource?.status}")
    }
}
