/*
 * Posted by DiscoveryListObserver after a failed page load to return the adapter footer to state
 * 0.
 */
package com.iqiyi.pizza.discovery

internal class LoadStateResetRunnable(private val holder: DiscoveryListObserver) : Runnable {
    override fun run() {
        holder.fragment.discoveryAdapter?.setState(0)
    }
}
