/*
 * Function object that fetches the fragment-scoped DiscoveryViewModel through ViewModelProviders.
 * It returns the same instance for as long as the fragment's ViewModelStore lives.
 */
package com.iqiyi.pizza.discovery

import android.arch.lifecycle.ViewModelProviders

internal class DiscoveryViewModelLazy(private val fragment: DiscoveryFragment) : () -> DiscoveryViewModel {
    override fun invoke(): DiscoveryViewModel {
        return ViewModelProviders.of(fragment).get(DiscoveryViewModel::class.java)
    }
}
