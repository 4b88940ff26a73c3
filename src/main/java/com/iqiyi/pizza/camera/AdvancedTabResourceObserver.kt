/*
 * Forwards each non-null load result to the fragment only when the fragment's tab usage is 1, so
 * results published for the other tab are ignored.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource

/**
 * Advanced tab resource observer.
 */
internal class AdvancedTabResourceObserver(private val coShootTabFragment: CoShootTabFragment) : Observer<Resource<Int>> {

    override fun onChanged(resource: Resource<Int>?) {
        if (coShootTabFragment.tabUsage == 1 && resource != null) {
            coShootTabFragment.applyLoadResult(resource)
        }
    }
}
