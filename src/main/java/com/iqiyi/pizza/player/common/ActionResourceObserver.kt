/*
 * Forwards each non-null Resource<Unit> from the observed LiveData to the fragment's
 * handleUnsubscribeResult, and drops null emissions.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource

internal class ActionResourceObserver(val fragment: PlayerListFragment) : Observer<Resource<Unit>> {

    override fun onChanged(resource: Resource<Unit>?) {
        resource?.let {
            fragment.handleUnsubscribeResult(resource)
        }
    }
}
