/*
 * Function object returning the DiscoveryViewController held by the fragment's viewModelProvider.
 */
package com.iqiyi.pizza.discovery

internal class ViewModelLazyProvider(private val fragment: DiscoveryFragment) : () -> DiscoveryViewController {
    override fun invoke(): DiscoveryViewController {
        return fragment.viewModelProvider.get(DiscoveryViewController::class.java)
    }
}
