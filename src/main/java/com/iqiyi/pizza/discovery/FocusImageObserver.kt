/*
 * Copies a successful focus-image list into fragment.focusImages and redraws adapter item 0, the
 * header that OuterAdapterBinder binds. Errors and other statuses leave the current images
 * untouched. A success with null data changes nothing.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.FocusImage
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util2.Logger2

internal class FocusImageObserver(private val fragment: DiscoveryFragment) : Observer<Resource<List<FocusImage>>> {
    override fun onChanged(t: Resource<List<FocusImage>>?) {
        Logger2.debug(fragment::class.java, "observableFocus ---- ${t?.status}, ${t?.data?.size}")
        if (t?.status == Status.ERROR) {
            // ignore
        } else if (t?.status == Status.SUCCESS) {
            t.data?.also {
                fragment.focusImages.clear()
                fragment.focusImages.addAll(it)
                fragment.discoveryAdapter?.notifyItemChanged(0)
            }
        }
    }
}
