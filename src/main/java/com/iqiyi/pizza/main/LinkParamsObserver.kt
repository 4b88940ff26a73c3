/*
 * Forwards every non-null LinkParams emission to the activity's dispatchLink and drops null
 * emissions.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.link.LinkParams

internal class LinkParamsObserver<T>(private val activity: MainActivity) : Observer<LinkParams> {
    override fun onChanged(params: LinkParams?) {
        if (params != null) {
            activity.dispatchLink(params)
        }
    }
}
