/*
 * Holds the latest received-bytes-per-second figure, written by the sampling coroutine that
 * startMonitoring launches and read as text by getSpeedText.
 */
package com.iqiyi.pizza.util2

import com.iqiyi.pizza.util.formatFileSize
import com.iqiyi.pizza.util.launchWithContext
import kotlinx.coroutines.Job

object NetworkSpeedMonitor {

    /**
     * Volatile so a value written by the sampler is visible to a reader on another thread.
     */
    @Volatile
    private var speed: Float = 0f

    private var samplingJob: Job? = null

    fun setSpeed(speed: Float) {
        this.speed = speed
    }

    fun getSpeedText(): String {
        // The float is truncated to whole bytes before formatting.
        return "${formatFileSize(speed.toLong(), 2)}/s"
    }

    fun startMonitoring() {
        samplingJob = launchWithContext { sampleNetworkSpeed() }
    }

}
