/*
 * Suspends for 200 ms, then clears the fragment's resumeFlag.
 */
package com.iqiyi.pizza.discovery

import kotlinx.coroutines.delay

internal suspend fun resumeFlagCoroutine(fragment: DiscoveryFragment) {
    delay(200)
    fragment.resumeFlag.set(false)
}
