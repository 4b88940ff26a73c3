/*
 * Singleton factory returning a fresh DiscoveryFragment on every invoke.
 */
package com.iqiyi.pizza.home

import com.iqiyi.pizza.discovery.DiscoveryFragment

internal object LazyDiscoveryFragment : (() -> DiscoveryFragment) {
    override fun invoke(): DiscoveryFragment = DiscoveryFragment()
}
