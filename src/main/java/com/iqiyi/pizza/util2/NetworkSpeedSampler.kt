/*
 * Measures download speed by polling the device-wide received-byte counter once per interval and
 * publishing the difference to NetworkSpeedMonitor until its scope is cancelled.
 */
package com.iqiyi.pizza.util2

import android.net.TrafficStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit

internal suspend fun CoroutineScope.sampleNetworkSpeed() {
    var lastRxBytes: Long = TrafficStats.getTotalRxBytes()
    var interval = 1L
    while (isActive) {
        delay(TimeUnit.SECONDS.toMillis(interval))
        val totalRxBytes = TrafficStats.getTotalRxBytes()
        val rxBytes = totalRxBytes - lastRxBytes
        lastRxBytes = totalRxBytes
        // Bytes since the last sample divided by seconds; counters of 2,000,000 and then 2,512,000
        // over 1 s give 512,000 bytes/s.
        NetworkSpeedMonitor.setSpeed(rxBytes.toFloat() / interval)
    }
}
