/*
 * Forwards each non-null load result to the fragment only when its tab usage is 0, so results
 * published for the other tab are ignored.
 */
package com.iqiyi.pizza.camera

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource

/**
 * Prime tab resource observer.
 */
internal class PrimeTabResourceObserver(private val coShootTabFragment: CoShootTabFragment) : Observer<Resource<Int>> {

    override fun onChanged(resource: Resource<Int>?) {
        // check if in prime tab
        if (coShootTabFragment.tabUsage == 0 && resource != null) {
            coShootTabFragment.applyLoadResult(resource)
        }
    }
}
