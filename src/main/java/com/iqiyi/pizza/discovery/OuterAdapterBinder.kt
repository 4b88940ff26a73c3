/*
 * Binds rows of the outer discovery list. Position 0 is always the header, and the DTO passed with
 * it is ignored. Every other position passes its possibly null DiscoveryDTO to bindDiscoveryItem.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.data.model.DiscoveryDTO
import com.iqiyi.pizza.util2.Logger2

internal class OuterAdapterBinder(private val fragment: DiscoveryFragment) : (View, DiscoveryDTO?, Int) -> Unit {
    override fun invoke(view: View, t: DiscoveryDTO?, position: Int) {
        Logger2.debug(fragment::class.java, "outer adapter bind position: $position")
        if (position == 0) {
            fragment.bindOnHeaderItem(view)
        } else {
            fragment.bindDiscoveryItem(view, t, position)
        }
    }
}
